// Stand-in for CameraX's PreviewView (not served by any registry here): a View that takes the preview and maps its points; it draws nothing (no renderer is rebuilt).
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.Rational;
import android.view.View;

import java.util.function.Consumer;

public class CameraPreviewView extends View {
    private final PreviewMeteringPointFactory meteringPointFactory = new PreviewMeteringPointFactory();
    public PreviewScaleType scaleType = PreviewScaleType.FILL_CENTER;

    public CameraPreviewView(Context context) {
        super(context);
    }

    public void setScaleType(PreviewScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Takes a bound preview; with no renderer nothing is scaled, so view and camera points match. */
    public Consumer<Object> getSurfaceProvider() {
        return preview -> {
            synchronized (meteringPointFactory) {
                meteringPointFactory.transformMatrix = new Matrix();
            }
        };
    }

    public MeteringPointFactoryBase getMeteringPointFactory() {
        return meteringPointFactory;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        meteringPointFactory.surfaceAspectRatio = new Rational(width, height);
    }
}
