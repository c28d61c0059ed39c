// Stand-in for ML Kit's BarcodeScanner interface (no registry here serves it).
package unnamed;

public interface BarcodeScannerClient {
    /** Closes the detector: later detections fail. */
    void close();
}
