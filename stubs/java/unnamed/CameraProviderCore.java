// Stand-in for CameraX's lifecycle camera provider core (not served by any registry here): shared init and use-case binding.
package unnamed;

import android.app.Activity;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.LifecycleCameraRepository;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class CameraProviderCore {
    public final Object lock = new Object();
    public LifecycleCameraRepository cameraRepository;
    /** Built once by the first start and shared by later ones; reset when it fails. */
    public ListenableFuture<Object> initFuture;
    public ListenableFuture<Object> shutdownFuture = Futures.immediateFuture(null);
    public CameraXInstance cameraX;

    /** Releases every use case bound through this provider and clears the operating mode. */
    public void unbindAll() {
        if (cameraRepository != null) {
            cameraRepository.unbindAll();
        }
        setOperatingMode(this, 0);
    }

    public static void setOperatingMode(CameraProviderCore core, int mode) {
        CameraXInstance cameraX = core.cameraX;
        if (cameraX != null && cameraX.components != null) {
            CameraCoordinatorState state = cameraX.components.coordinatorState;
            synchronized (state.lock) {
                state.operatingMode = mode;
            }
        }
    }

    /** Binds the use cases to the activity's camera (there is one, the back camera) and gives it. */
    public static LifecycleCamera bindToLifecycle(
            CameraProviderCore core, Activity owner, CameraChoice choice, UseCaseSet useCases) {
        LifecycleCamera camera = core.cameraRepository.cameraFor(owner);
        camera.bind(useCases.useCases);
        return camera;
    }
}
