// Stand-in for CameraX's CameraX instance (not served by any registry here): its components exist once it is initialised.
package unnamed;

import android.content.Context;

import com.google.common.util.concurrent.Futures;

public final class CameraXInstance {
    public volatile CameraComponents components;
    private ChainableFuture initFuture;

    public CameraXInstance(Context context, Object configProvider) {
    }

    /** Initialises once (the camera device is at hand at once) and gives the shared init future. */
    public synchronized ChainableFuture initialize() {
        if (initFuture == null) {
            components = new CameraComponents();
            initFuture = new ChainableFuture(Futures.immediateFuture(null));
        }
        return initFuture;
    }
}
