/*
 * Routes a click on the camera-permission dialog to a static QrScannerActivity handler, passing
 * the activity, dialog and button index through unchanged; the kind fixed at construction picks
 * the handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavorio.qrlibrary.QrScannerActivity;

/** The buttons of the camera-permission dialog, chosen by kind: 0 cancel, 1 open settings. */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    private final QrScannerActivity activity;
    private final int kind;

    public PermissionDialogListener(QrScannerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only kind 0 means cancel; any other kind opens settings.
        if (kind == 0) {
            QrScannerActivity.onPermissionDeniedCancel(activity, dialog, which);
        } else {
            QrScannerActivity.onPermissionDeniedOpenSettings(activity, dialog, which);
        }
    }
}
