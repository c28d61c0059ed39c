// Stand-in for CameraX's future helpers (not served by any registry here): chaining with Guava's Futures.
package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.function.Function;

public final class FutureChains {
    private FutureChains() {
    }

    /**
     * Once the input succeeds, runs the function on the executor with its value; the function gives
     * the next ListenableFuture, whose outcome the result takes. A failure passes straight on.
     */
    @SuppressWarnings("unchecked")
    public static FutureChain chain(ListenableFuture<Object> input, Function<Object, Object> function, Executor executor) {
        return new FutureChain(Futures.transformAsync(
                input, value -> (ListenableFuture<Object>) function.apply(value), executor));
    }

    /** The same outcome, in a future whose cancellation does not reach the source. */
    public static FutureChain protect(ListenableFuture<Object> future) {
        return new FutureChain(Futures.nonCancellationPropagating(future));
    }
}
