// Stand-in for CameraX's lifecycle camera repository (not served by any registry here): the cameras bound per activity.
package androidx.camera.lifecycle;

import java.util.LinkedHashMap;

public final class LifecycleCameraRepository {
    public final LinkedHashMap<Object, LifecycleCamera> cameras = new LinkedHashMap<>();

    public synchronized LifecycleCamera cameraFor(Object owner) {
        return cameras.computeIfAbsent(owner, key -> new LifecycleCamera());
    }

    /** Releases the use cases of every camera and forgets the cameras. */
    public synchronized void unbindAll() {
        for (LifecycleCamera camera : cameras.values()) {
            camera.unbindAll();
        }
        cameras.clear();
    }
}
