// Stand-in for CameraX's provider setup lambda (not served by any registry here): gives the core its initialised CameraX.
package unnamed;

import android.content.Context;

public final class CameraInitTask implements Runnable {
    private final CameraProviderCore core;
    private final CameraXInstance cameraX;

    public CameraInitTask(CameraProviderCore core, CameraXInstance cameraX, Context context, int kind) {
        this.core = core;
        this.cameraX = cameraX;
    }

    @Override
    public void run() {
        synchronized (core.lock) {
            core.cameraX = cameraX;
        }
    }
}
