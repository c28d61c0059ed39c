// Stand-in for Play Services' TaskExecutors and ML Kit's executor provider (no registry serves it).
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class TaskExecutorsHolder {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();

    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "barcode-detector");
        thread.setDaemon(true);
        return thread;
    });

    /** Gives the background executor the detections run on, one at a time. */
    public final Supplier<Executor> provider = () -> BACKGROUND;
}
