// Stand-in for CameraX's use case (not served by any registry here): its config and the camera it is bound to.
package unnamed;

public abstract class CameraUseCase {
    public final ImmutableOptionBundle settings;
    protected volatile CameraHandle camera;

    protected CameraUseCase(ImmutableOptionBundle settings) {
        this.settings = settings;
    }

    public void attach(CameraHandle camera) {
        this.camera = camera;
    }

    public void detach() {
        camera = null;
    }
}
