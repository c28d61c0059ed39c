// Stand-in for CameraX's ImageProxy (not served by any registry here): a frame, its rotation, and its release.
package unnamed;

import android.media.Image;

import java.util.concurrent.atomic.AtomicBoolean;

public class CameraImageProxy {
    private final Image image;
    private final int rotationDegrees;
    private final AtomicBoolean closed = new AtomicBoolean();

    public CameraImageProxy(Image image, int rotationDegrees) {
        this.image = image;
        this.rotationDegrees = rotationDegrees;
    }

    public Image getImage() {
        return image;
    }

    /** The frame's info is the proxy itself. */
    public CameraImageProxy getImageInfo() {
        return this;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public void close() {
        if (closed.compareAndSet(false, true)) {
            image.close();
            onClosed();
        }
    }

    protected void onClosed() {
    }
}
