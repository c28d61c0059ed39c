// Stand-in for CameraX's ImageAnalysis (not served by any registry here): while bound and active it hands the camera's frames to the analyzer, the next once the last is closed.
package unnamed;

import android.media.Image;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Consumer;

public final class ImageAnalysisUseCase extends CameraUseCase {
    public final Object analyzerLock = new Object();
    public final ImageAnalyzerState analyzerState = new ImageAnalyzerState();
    public Consumer<Object> analyzer;
    public Executor analyzerExecutor;
    private volatile boolean active;

    public ImageAnalysisUseCase(AnalysisSettings settings) {
        super(settings);
    }

    public void notifyActive() {
        active = true;
    }

    @Override
    public void attach(CameraHandle camera) {
        super.attach(camera);
        nextFrame();
    }

    /** Captures a frame on the analyzer's executor and hands it on, if the camera sees a picture. */
    void nextFrame() {
        CameraHandle source = camera;
        Consumer<Object> callback;
        Executor executor;
        synchronized (analyzerState.callbackLock) {
            callback = analyzerState.callback;
            executor = analyzerState.callbackExecutor;
        }
        if (source == null || !active || callback == null || executor == null) return;
        try {
            executor.execute(() -> {
                Image image = source.capture();
                if (image != null && camera == source) {
                    callback.accept(new AnalyzedImageProxy(image, 0, this));
                }
            });
        } catch (RejectedExecutionException e) {
            // The analyzer's executor has shut down, so no frame can reach it any more.
        }
    }
}
