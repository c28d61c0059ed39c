// Stand-in for CameraX's listenable future (not served by any registry here): hands on to the JDK's CompletableFuture.
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class ObservableFuture {
    public final CompletableFuture<Object> future;

    public ObservableFuture(CompletableFuture<Object> future) {
        this.future = future;
    }

    public Object get() throws ExecutionException, InterruptedException {
        return future.get();
    }

    /**
     * Hands the listener to the executor once the future completes, whether it succeeded or not;
     * what the listener throws reaches the executor's thread.
     */
    public void addListener(Runnable listener, Executor executor) {
        if (future.isDone()) {
            executor.execute(listener);
        } else {
            future.whenComplete((value, error) -> executor.execute(listener));
        }
    }
}
