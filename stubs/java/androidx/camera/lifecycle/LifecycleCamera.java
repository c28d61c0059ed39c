// Stand-in for CameraX's LifecycleCamera (not served by any registry here): the camera with the use cases bound to an activity.
package androidx.camera.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CameraHandle;
import unnamed.CameraUseCase;

public final class LifecycleCamera extends CameraHandle {
    public final List<CameraUseCase> useCases = new CopyOnWriteArrayList<>();

    public void bind(List<?> cases) {
        for (Object useCase : cases) {
            if (!useCases.contains(useCase)) {
                useCases.add((CameraUseCase) useCase);
                ((CameraUseCase) useCase).attach(this);
            }
        }
    }

    /** Detaches every use case; with nothing bound the camera closes, and its torch goes off. */
    public void unbindAll() {
        for (CameraUseCase useCase : useCases) {
            useCase.detach();
        }
        useCases.clear();
        enableTorch(false);
    }
}
