// Stand-in for CameraX's future chain (not served by any registry here): a ChainableFuture made from any ListenableFuture.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public class FutureChain extends ChainableFuture {
    public FutureChain(ListenableFuture<Object> future) {
        super(future);
    }

    public static FutureChain from(ListenableFuture<Object> future) {
        return future instanceof FutureChain ? (FutureChain) future : new FutureChain(future);
    }
}
