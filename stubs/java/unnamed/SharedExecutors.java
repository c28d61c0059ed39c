// Stand-in for CameraX's shared executors (not served by any registry here): Guava's direct executor.
package unnamed;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class SharedExecutors {
    private SharedExecutors() {
    }

    /** Runs each task at once on the caller's thread. */
    public static Executor direct() {
        return MoreExecutors.directExecutor();
    }
}
