// Stand-in for CameraX's preview view metering point factory (not served by any registry here): maps view points to the camera's once a preview is shown.
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;

public final class PreviewMeteringPointFactory extends MeteringPointFactoryBase {
    /** A point off the surface, for when nothing can be mapped. */
    public static final PointF UNMAPPED_POINT = new PointF(2f, 2f);

    /** From the view's normalised coordinates to the camera's; null until a preview is shown. */
    public Matrix transformMatrix;
}
