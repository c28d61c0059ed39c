// Stand-in for ML Kit's telemetry event metadata (no registry here serves it): nothing to record.
package unnamed;

public final class LogMetadata {
}
