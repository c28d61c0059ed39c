// Stand-in for ML Kit's telemetry event payload (no registry here serves it).
package unnamed;

public final class LogEventPayload {
    /** The event's code, 28 for an input image. */
    public final int eventCode;
    public final boolean flag;
    public InputImageInfo inputImageInfo;

    public LogEventPayload(int eventCode, boolean flag) {
        this.eventCode = eventCode;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "event " + eventCode + (flag ? " (flagged)" : "") + ": " + inputImageInfo;
    }
}
