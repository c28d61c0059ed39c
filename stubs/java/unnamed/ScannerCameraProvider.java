// Stand-in for CameraX's process camera provider (not served by any registry here): one per process.
package unnamed;

public final class ScannerCameraProvider {
    public static final ScannerCameraProvider INSTANCE = new ScannerCameraProvider();

    public final CameraProviderCore core = new CameraProviderCore();
}
