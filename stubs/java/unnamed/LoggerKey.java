// Stand-in for ML Kit's telemetry logger key (no registry here serves it).
package unnamed;

/** Selects the logger of ML Kit's common vision library: all keys are equal. */
public final class LoggerKey {
    public final String libraryName = "vision-common";

    @Override
    public boolean equals(Object other) {
        return other instanceof LoggerKey;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
