// Stand-in for CameraX's future-callback listener (not served by any registry here): tells the callback when the future failed.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public final class FutureListenerRunnable implements Runnable {
    private final ListenableFuture<Object> future;
    private final CoreCallback callback;

    public FutureListenerRunnable(ListenableFuture<Object> future, int kind, CoreCallback callback) {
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
