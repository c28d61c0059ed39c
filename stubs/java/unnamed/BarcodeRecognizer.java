// Stand-in for ML Kit's barcode scanner task (no registry here serves it).
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class BarcodeRecognizer {
    public final ScanOptions options;

    public BarcodeRecognizer(ScanOptions options) {
        this.options = options;
    }

    /** Runs work on the executor unless the token's detector has closed; the task gives the outcome. */
    public TaskImpl run(Executor executor, Callable<?> work, DetectorTaskLink token) {
        TaskImpl task = new TaskImpl();
        executor.execute(() -> {
            try {
                if (token.isCancelled()) {
                    throw new CancellationException("The detector was closed");
                }
                task.setResult(work.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
