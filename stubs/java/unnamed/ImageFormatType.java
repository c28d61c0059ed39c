// Stand-in for ML Kit's telemetry image formats (no registry here serves them).
package unnamed;

public enum ImageFormatType {
    UNKNOWN_FORMAT, NV21, NV16, YV12, YUV_420_888, BITMAP
}
