// Stand-in for CameraX's Preview (not served by any registry here): once bound it hands itself to the surface provider; nothing is drawn.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class PreviewUseCase extends CameraUseCase {
    /** The main thread: at once when called there, else posted to it. */
    public static final Executor DEFAULT_SURFACE_EXECUTOR = task -> {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    };

    public Executor surfaceExecutor = DEFAULT_SURFACE_EXECUTOR;
    private Consumer<Object> surfaceProvider;

    public PreviewUseCase(PreviewSettings settings) {
        super(settings);
    }

    public void setSurfaceProvider(Consumer<Object> provider) {
        surfaceProvider = provider;
        if (camera != null) {
            requestSurface();
        }
    }

    @Override
    public void attach(CameraHandle camera) {
        super.attach(camera);
        requestSurface();
    }

    private void requestSurface() {
        Consumer<Object> provider = surfaceProvider;
        if (provider != null) {
            surfaceExecutor.execute(() -> provider.accept(this));
        }
    }
}
