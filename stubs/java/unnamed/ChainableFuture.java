// Stand-in for CameraX's chainable future type (not served by any registry here): an ObservableFuture.
package unnamed;

import java.util.concurrent.CompletableFuture;

public class ChainableFuture extends ObservableFuture {
    public ChainableFuture(CompletableFuture<Object> future) {
        super(future);
    }
}
