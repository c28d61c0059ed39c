// Stand-in for CameraX's MeteringPointFactory (not served by any registry here): the aspect ratio of its surface.
package unnamed;

import android.util.Rational;

public abstract class MeteringPointFactoryBase {
    public Rational surfaceAspectRatio;
}
