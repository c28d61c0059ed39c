// Stand-in for AndroidX Core's permission-rationale check, API 32+ (no registry here serves it).
package unnamed;

import android.app.Activity;

public final class RationaleCompatApi32 {
    private RationaleCompatApi32() {
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
