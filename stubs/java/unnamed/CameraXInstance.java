// Stand-in for CameraX's CameraX instance (not served by any registry here): its components exist once it is initialised.
package unnamed;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

public final class CameraXInstance {
    public volatile CameraComponents components;
    private ChainableFuture initFuture;

    public CameraXInstance(Context context, Object configProvider) {
    }

    /** Initialises once (the camera device is at hand at once) and gives the shared init future. */
    public synchronized ChainableFuture initialize() {
        if (initFuture == null) {
            components = new CameraComponents();
            initFuture = new ChainableFuture(CompletableFuture.completedFuture(null));
        }
        return initFuture;
    }
}
