// Stand-in for CameraX's future helpers (not served by any registry here): chaining on the JDK's CompletableFuture.
package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Function;

public final class FutureChains {
    private FutureChains() {
    }

    /**
     * Once the input succeeds, runs the function on the executor with its value; the function gives
     * the next ObservableFuture, whose outcome the result takes. A failure passes straight on.
     */
    public static FutureChain chain(ObservableFuture input, Function<Object, Object> function, Executor executor) {
        return new FutureChain(input.future.thenComposeAsync(
                value -> ((ObservableFuture) function.apply(value)).future, executor));
    }

    /** The same outcome, in a future whose cancellation does not reach the source. */
    public static FutureChain protect(ObservableFuture future) {
        return new FutureChain(future.future.copy());
    }
}
