// Stand-in for CameraX's/ML Kit's small helpers (not served by any registry here): a function wrapper, and error reporting to the log.
package unnamed;

import android.util.Log;

import java.util.function.Function;

public final class Assertions implements Function<Object, Object> {
    private final Function<Object, Object> function;

    public Assertions(int kind, Function<Object, Object> function) {
        this.function = function;
    }

    @Override
    public Object apply(Object value) {
        return function.apply(value);
    }

    public static void reportError(String message) {
        Log.e("Assertions", message);
    }
}
