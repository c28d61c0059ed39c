// Stand-in for AndroidX Core's ContextCompat.checkSelfPermission (no registry here serves it).
package unnamed;

import android.content.Context;
import android.os.Process;

public final class SelfPermissions {
    private SelfPermissions() {
    }

    /** Gives PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
