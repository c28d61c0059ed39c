// Stand-in for CameraX's async-function wrapper (not served by any registry here): a plain function whose result comes as a done future.
package unnamed;

import com.google.common.util.concurrent.Futures;

import java.util.function.Function;

public final class AsyncFunctionWrapper implements Function<Object, Object> {
    private final Function<Object, Object> function;

    public AsyncFunctionWrapper(int kind, Function<Object, Object> function) {
        this.function = function;
    }

    @Override
    public Object apply(Object value) {
        return new ChainableFuture(Futures.immediateFuture(function.apply(value)));
    }
}
