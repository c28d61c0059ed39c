// Stand-in for ML Kit's telemetry input-image details builder (no registry here serves it).
package unnamed;

public final class InputImageInfoBuilder {
    public ImageFormatType imageFormat;
    public ImageSourceType imageSource;
    public int byteCount;
    public int width;
    public int height;
    /** How long the input image took to build. */
    public long durationMs;
    public int rotation;
}
