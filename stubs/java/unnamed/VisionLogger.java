// Stand-in for ML Kit's telemetry logger (no registry here serves it).
package unnamed;

import java.util.HashMap;

public final class VisionLogger {
    /** Gives the library's version once looked up on LogExecutor. */
    public final TaskImpl versionTask = new TaskImpl();
    /** When each LogEventType was last logged, in SystemClock.elapsedRealtime milliseconds. */
    public final HashMap<LogEventType, Long> lastLogTimes = new HashMap<>();
    public final String libraryName;

    public VisionLogger(String libraryName) {
        this.libraryName = libraryName;
        LogExecutor.INSTANCE.execute(
                () -> versionTask.setResult(LibraryVersions.INSTANCE.versionOf(libraryName)));
    }
}
