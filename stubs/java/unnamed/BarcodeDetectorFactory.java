// Stand-in for ML Kit's barcode scanner factory (no registry here serves it).
package unnamed;

public final class BarcodeDetectorFactory {
    /** One recognizer per ScanOptions. */
    public final ComponentCache detectorCache = new ComponentCache(1);
    /** Its provider gives the executor the detections run on. */
    public final TaskExecutorsHolder executors = new TaskExecutorsHolder();
}
