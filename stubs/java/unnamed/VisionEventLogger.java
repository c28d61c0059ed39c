// Stand-in for ML Kit's per-library event logger (no registry here serves it): it logs no event.
package unnamed;

public final class VisionEventLogger {
    public final String libraryName;

    public VisionEventLogger(String libraryName) {
        this.libraryName = libraryName;
    }
}
