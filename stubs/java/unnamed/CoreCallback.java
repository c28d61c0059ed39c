// Stand-in for CameraX's provider init callback (not served by any registry here): a failed init is forgotten so a later start retries.
package unnamed;

public final class CoreCallback {
    private final CameraProviderCore core;

    public CoreCallback(int kind, CameraProviderCore core) {
        this.core = core;
    }

    public void onFailure(Throwable error) {
        synchronized (core.lock) {
            core.initFuture = null;
        }
    }
}
