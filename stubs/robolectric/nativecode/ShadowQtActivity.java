// Stand-in for the native (C++) side of QtActivity: its native callbacks, recorded in NativeCalls.
package nativecode;

import com.quavorio.martin.companion.QtActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

@Implements(QtActivity.class)
public class ShadowQtActivity extends ShadowActivity {
    @Implementation
    protected void storagePermissionGranted(String path, int requestCode) {
        NativeCalls.record("storagePermissionGranted", path, requestCode);
    }

    @Implementation
    protected void storagePermissionDenied(int requestCode) {
        NativeCalls.record("storagePermissionDenied", requestCode);
    }

    @Implementation
    protected void fixtureConfigFilePicked(String filePath) {
        NativeCalls.record("fixtureConfigFilePicked", filePath);
    }

    @Implementation
    protected static void notifyNFCAutoLaunchDetected() {
        NativeCalls.record("notifyNFCAutoLaunchDetected");
    }

    @Implementation
    protected static void notifyUniversalLinkReceived(String link) {
        NativeCalls.record("notifyUniversalLinkReceived", link);
    }

    @Implementation
    protected void qrCodeScanned(String qrData) {
        NativeCalls.record("qrCodeScanned", qrData);
    }

    @Implementation
    protected void qrCodeScanCancelled() {
        NativeCalls.record("qrCodeScanCancelled");
    }

    @Resetter
    public static void reset() {
        NativeCalls.CALLS.clear();
    }
}
