// Stand-in for AndroidX Core's Context.getDeviceId call, API 34+ (no registry here serves it).
package unnamed;

import android.content.Context;

public final class DeviceContextApi34 {
    private DeviceContextApi34() {
    }

    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }
}
