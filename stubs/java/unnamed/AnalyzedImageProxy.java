// Stand-in for CameraX's analysis frame (not served by any registry here): closing it lets the camera send the next.
package unnamed;

import android.media.Image;

public class AnalyzedImageProxy extends CameraImageProxy {
    private final ImageAnalysisUseCase source;

    /** The source, when not null, gets its next frame once this one is closed. */
    public AnalyzedImageProxy(Image image, int rotationDegrees, ImageAnalysisUseCase source) {
        super(image, rotationDegrees);
        this.source = source;
    }

    @Override
    protected void onClosed() {
        if (source != null) {
            source.nextFrame();
        }
    }
}
