// Stand-in for the native (C++) side of LoggerHelper: its native callback, recorded in NativeCalls.
package nativecode;

import com.quavorio.RQLogger.LoggerHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LoggerHelper.class)
public class ShadowLoggerHelper {
    @Implementation
    protected static void storagePermissionRequestCompleted() {
        NativeCalls.record("storagePermissionRequestCompleted");
    }
}
