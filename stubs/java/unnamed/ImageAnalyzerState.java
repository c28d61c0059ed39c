// Stand-in for CameraX's analyzer holder (not served by any registry here): the frame callback and its executor.
package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class ImageAnalyzerState {
    public final Object callbackLock = new Object();
    public Consumer<Object> callback;
    public Executor callbackExecutor;
}
