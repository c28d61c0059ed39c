// Stand-in for ML Kit's telemetry image sources (no registry here serves them).
package unnamed;

public enum ImageSourceType {
    ANDROID_MEDIA_IMAGE
}
