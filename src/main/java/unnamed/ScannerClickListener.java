/*
 * Forwards a button click, with its view, to a static QrScannerActivity handler picked by the kind
 * fixed at construction.
 */
package unnamed;

import android.view.View;

import com.quavorio.qrlibrary.QrScannerActivity;

/** The scanner's button clicks, chosen by kind: 0 cancel, 1 gallery. */
public final class ScannerClickListener implements View.OnClickListener {
    private final QrScannerActivity activity;
    private final int kind;

    public ScannerClickListener(QrScannerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only 0 means cancel; every other kind opens the gallery.
        if (kind == 0) {
            QrScannerActivity.onCancelClick(activity, view);
        } else {
            QrScannerActivity.onGalleryClick(activity, view);
        }
    }
}
