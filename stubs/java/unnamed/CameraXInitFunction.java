// Stand-in for CameraX's init lambda (not served by any registry here): supplies the CameraX instance's init future.
package unnamed;

import java.util.function.Supplier;

public final class CameraXInitFunction implements Supplier<Object> {
    private final CameraXInstance cameraX;

    public CameraXInitFunction(int kind, CameraXInstance cameraX) {
        this.cameraX = cameraX;
    }

    @Override
    public Object get() {
        return cameraX.initialize();
    }
}
