// Stand-in for CameraX's initialised components (not served by any registry here): the camera coordinator's state.
package unnamed;

public final class CameraComponents {
    public final CameraCoordinatorState coordinatorState = new CameraCoordinatorState();
}
