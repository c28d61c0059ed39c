// Stand-in for Play Services' CancellationToken and ML Kit's detection continuation (no registry).
package unnamed;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

/** Links a detection to its detector (target): cancelled once it closes; hands the outcome on. */
public final class DetectorTaskLink {
    public MobileVisionBase target;

    boolean isCancelled() {
        return target.closed.get();
    }

    /** Gives the finished task's result, or throws its failure. */
    Object then(TaskImpl task) throws Exception {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return task.getResult();
    }
}
