// Stand-in for CameraX's per-device camera repositories (not served by any registry here).
package unnamed;

import androidx.camera.lifecycle.a;

import java.util.LinkedHashMap;

public final class CameraRepositories {
    public static final LinkedHashMap<Integer, a> REPOSITORIES = new LinkedHashMap<>();

    private CameraRepositories() {
    }
}
