package unnamed;

import android.net.Uri;

import com.quavorio.qrlibrary.QrScannerActivity;

/**
 * Runs a scanner step that takes one value, chosen by kind: 23 camera provider ready, 24 deliver
 * the result, 25 decode a picked gallery image.
 */
public final class ActivityRunnable implements Runnable {
    private final QrScannerActivity activity;
    private final int kind;
    private final Object value;

    public ActivityRunnable(QrScannerActivity activity, int kind, Object value) {
        this.activity = activity;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23:
                QrScannerActivity.onCameraProviderReady(activity, (ChainableFuture) value);
                return;
            case 24:
                QrScannerActivity.deliverResult(activity, (String) value);
                return;
            default:
                QrScannerActivity.onGalleryUriSelected(activity, (Uri) value);
        }
    }
}
