// Stand-in for ML Kit's per-library event logger factory (no registry here serves it).
package unnamed;

public final class VisionLoggers {
    private VisionLoggers() {
    }

    public static VisionEventLogger forLibrary(String libraryName) {
        return new VisionEventLogger(libraryName);
    }
}
