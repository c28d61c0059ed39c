// Stand-in for CameraX's future-callback listener (not served by any registry here): tells the callback when the future failed.
package unnamed;

import java.util.concurrent.ExecutionException;

public final class FutureListenerRunnable implements Runnable {
    private final ObservableFuture future;
    private final CoreCallback callback;

    public FutureListenerRunnable(ObservableFuture future, int kind, CoreCallback callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
        } catch (InterruptedException e) {
            callback.onFailure(e);
        }
    }
}
