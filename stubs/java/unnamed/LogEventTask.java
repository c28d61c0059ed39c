// Stand-in for ML Kit's telemetry send task (no registry here serves it): one log line per event.
package unnamed;

import android.util.Log;

public final class LogEventTask implements Runnable {
    private final VisionLogger logger;
    private final LogEventEnvelope envelope;
    private final String version;

    public LogEventTask(VisionLogger logger, LogEventEnvelope envelope, String version) {
        this.logger = logger;
        this.envelope = envelope;
        this.version = version;
    }

    @Override
    public void run() {
        Log.i("VisionLogger", logger.libraryName + " " + version + ", " + envelope.payload);
    }
}
