// Stand-in for ML Kit's telemetry executor (no registry here serves it).
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs telemetry tasks one at a time on a background thread. */
public final class LogExecutor implements Executor {
    public static final LogExecutor INSTANCE = new LogExecutor();

    private final Executor thread = Executors.newSingleThreadExecutor(task -> {
        Thread logThread = new Thread(task, "vision-log");
        logThread.setDaemon(true);
        return logThread;
    });

    @Override
    public void execute(Runnable task) {
        thread.execute(task);
    }
}
