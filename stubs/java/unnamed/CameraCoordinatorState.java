// Stand-in for CameraX's camera coordinator (not served by any registry here): the operating mode (0 none, 1 single, 2 concurrent).
package unnamed;

public final class CameraCoordinatorState {
    public final Object lock = new Object();
    public int operatingMode;
}
