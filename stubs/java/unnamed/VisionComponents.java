// Stand-in for ML Kit's component registry (no registry here serves it).
package unnamed;

import java.util.Map;

public final class VisionComponents {
    private static final VisionComponents INSTANCE = new VisionComponents();

    private final Map<Class<?>, Object> components =
            Map.of(BarcodeDetectorFactory.class, new BarcodeDetectorFactory());

    public static VisionComponents getInstance() {
        return INSTANCE;
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }
}
