// Stand-in for AndroidX Core's permission-rationale check, API 31 (no registry here serves it).
package unnamed;

import android.app.Activity;

public final class RationaleCompatApi31 {
    private RationaleCompatApi31() {
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
