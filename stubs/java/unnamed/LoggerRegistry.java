// Stand-in for ML Kit's telemetry logger registry (no registry here serves it).
package unnamed;

public final class LoggerRegistry {
    /** The loggers by LoggerKey, made on first use. */
    public static ComponentCache cache;

    private LoggerRegistry() {
    }
}
