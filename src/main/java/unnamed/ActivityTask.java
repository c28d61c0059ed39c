package unnamed;

import com.quavorio.qrlibrary.QrScannerActivity;

/** Runs a scanner step that takes no value, chosen by kind: 2 shows that no QR code was found. */
public final class ActivityTask implements Runnable {
    private final QrScannerActivity activity;
    private final int kind;

    public ActivityTask(QrScannerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        QrScannerActivity.onNoQrFound(activity);
    }
}
