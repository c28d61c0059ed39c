// Stand-in for ML Kit's telemetry input-image details (no registry here serves them).
package unnamed;

public final class InputImageInfo {
    private final String details;

    public InputImageInfo(InputImageInfoBuilder b) {
        details = b.imageFormat + " from " + b.imageSource + ", " + b.width + "x" + b.height + ", "
                + b.byteCount + " bytes, rotation " + b.rotation + ", built in " + b.durationMs + " ms";
    }

    @Override
    public String toString() {
        return details;
    }
}
