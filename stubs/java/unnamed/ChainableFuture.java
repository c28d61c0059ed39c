// Stand-in for CameraX's chainable future type (not served by any registry here): a ListenableFuture
// handing on to Guava's.
package unnamed;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public class ChainableFuture extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object> {
    public ChainableFuture(ListenableFuture<Object> future) {
        super(future);
    }
}
