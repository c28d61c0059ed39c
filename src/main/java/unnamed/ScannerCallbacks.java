/*
 * One Consumer type serves four scanner callbacks: the kind fixed at construction selects which
 * static QrScannerActivity handler gets the value. The value is cast to the type that handler
 * expects, so a mismatched kind and value fails with ClassCastException.
 */
package unnamed;

import com.quavorio.qrlibrary.QrScannerActivity;

import java.util.List;
import java.util.function.Consumer;

/**
 * The scanner's result callbacks, chosen by kind: 0 barcodes found, 1 camera permission answer,
 * 2 gallery pick result, 3 analyzer frame.
 */
public final class ScannerCallbacks implements Consumer<Object> {
    private final QrScannerActivity activity;
    private final int kind;

    public ScannerCallbacks(QrScannerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                QrScannerActivity.onBarcodesDetected(activity, (List) value);
                return;
            case 1:
                QrScannerActivity.onCameraPermissionResult(activity, (Boolean) value);
                return;
            case 2:
                QrScannerActivity.onGalleryPickResult(activity, (ActivityResultData) value);
                return;
            // Kind 3 and any unlisted kind land here, treating the value as an analyzer frame.
            default:
                QrScannerActivity.onImageAvailable(activity, (AnalyzedImageProxy) value);
        }
    }
}
