// Stand-in for ML Kit's Barcode (no registry here serves it), over a ZXing result.
package unnamed;

import com.google.zxing.Result;

public final class DetectedBarcode {
    /** The decoded code whose values the barcode gives. */
    public final Source delegate;

    DetectedBarcode(Result result) {
        delegate = new Source(result);
    }

    /** The decoder's result behind a barcode. */
    public static final class Source {
        private final Result result;

        Source(Result result) {
            this.result = result;
        }

        public String getRawValue() {
            return result.getText();
        }
    }
}
