// Stand-in for ML Kit's telemetry event types (no registry here serves them).
package unnamed;

public enum LogEventType {
    INPUT_IMAGE_CONSTRUCTION
}
