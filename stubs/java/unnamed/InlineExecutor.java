// Stand-in for CameraX's direct executor (not served by any registry here): runs each task at once on the caller's thread.
package unnamed;

import java.util.concurrent.Executor;

public final class InlineExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
