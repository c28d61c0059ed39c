// Stand-in for CameraX's resolution strategy (not served by any registry here): the preferred size.
package unnamed;

import android.util.Size;

public final class ResolutionPreference {
    public final Size size;

    public ResolutionPreference(Size size) {
        this.size = size;
    }
}
