/*
 * Asks the user for external-storage read and write access under request code 100. When the
 * activity forwards the dialog result, it logs whether access was granted and calls into native
 * code to report that the request finished. The native callback gets no outcome, only the fact
 * that the request completed.
 */
package com.quavorio.RQLogger;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class LoggerHelper {
        
    private static final String TAG = "LoggerHelper";
    public static final int REQUEST_STORAGE_PERMISSION = 100;

    public static void requestStoragePermission(Activity activity) {
        activity.requestPermissions(new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, REQUEST_STORAGE_PERMISSION);
    }

    /**
     * Handle result of system permission dialog
     */
    public static void handlePermissionResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {

            boolean granted = false;

            // Access counts as granted only when the first result is granted and any second result
            // is granted too; an empty results array counts as denied.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && (grantResults.length == 1 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                granted = true;
            }

            Log.d(TAG, granted
                    ? "Storage permission granted"
                    : "Storage permission denied");

            // Runs whether access was granted or denied. The native library must already be
            // loaded, or the native call throws UnsatisfiedLinkError.
            notifyPermissionResult();
        }
    }


    /*
     * Notify Qt / Native side that permission request has finished
     */
    private static void notifyPermissionResult() {
        Log.d(TAG, "Notifying Qt about permission result");
        storagePermissionRequestCompleted();
    }

    /*
     * JNI callback
     */
    private static native void storagePermissionRequestCompleted();
}
