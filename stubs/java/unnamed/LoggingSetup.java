// Stand-in for ML Kit's telemetry setup (no registry here serves it): the plain log needs none.
package unnamed;

public final class LoggingSetup {
    private LoggingSetup() {
    }

    public static void prepare() {
    }
}
