// Stand-in for CameraX's provider lambda (not served by any registry here): gives the camera provider.
package unnamed;

import java.util.function.Function;

public final class ProviderFunction implements Function<Object, Object> {
    public ProviderFunction(int kind) {
    }

    @Override
    public Object apply(Object value) {
        return ScannerCameraProvider.INSTANCE;
    }
}
