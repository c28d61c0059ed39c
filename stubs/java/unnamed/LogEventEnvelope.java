// Stand-in for ML Kit's telemetry event (no registry here serves it).
package unnamed;

public final class LogEventEnvelope {
    public LogMetadata metadata;
    public LogEventPayload payload;
}
