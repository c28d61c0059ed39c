// Stand-in for CameraX's future chain (not served by any registry here): a ChainableFuture made from any ObservableFuture.
package unnamed;

import java.util.concurrent.CompletableFuture;

public class FutureChain extends ChainableFuture {
    public FutureChain(CompletableFuture<Object> future) {
        super(future);
    }

    public static FutureChain from(ObservableFuture future) {
        return future instanceof FutureChain ? (FutureChain) future : new FutureChain(future.future);
    }
}
