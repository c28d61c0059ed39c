// Stand-in for CameraX's MeteringPoint (not served by any registry here): a point in the camera's normalised coordinates.
package unnamed;

import android.util.Rational;

public final class MeteringPointSpec {
    public float x;
    public float y;
    public Rational surfaceAspectRatio;
}
