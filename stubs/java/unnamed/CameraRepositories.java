// Stand-in for CameraX's per-device camera repositories (not served by any registry here).
package unnamed;

import androidx.camera.lifecycle.LifecycleCameraRepository;

import java.util.LinkedHashMap;

public final class CameraRepositories {
    public static final LinkedHashMap<Integer, LifecycleCameraRepository> REPOSITORIES = new LinkedHashMap<>();

    private CameraRepositories() {
    }
}
