// Stand-in for ML Kit's BarcodeScannerOptions (no registry here serves it).
package unnamed;

/** The barcode formats to look for; 256 is the QR code, the one format decoded here. */
public final class ScanOptions {
    public final int formats;

    public ScanOptions(int formats) {
        this.formats = formats;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScanOptions && ((ScanOptions) other).formats == formats;
    }

    @Override
    public int hashCode() {
        return formats;
    }
}
