// Stand-in for ML Kit's lazy per-key instance cache (no registry here serves it).
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Kind 0 makes one VisionLogger per LoggerKey, kind 1 one BarcodeRecognizer per ScanOptions. */
public final class ComponentCache {
    private final int kind;
    private final Map<Object, Object> components = new HashMap<>();

    public ComponentCache(int kind) {
        this.kind = kind;
    }

    public synchronized Object get(Object key) {
        return components.computeIfAbsent(key, k -> kind == 0
                ? new VisionLogger(((LoggerKey) k).libraryName)
                : new BarcodeRecognizer((ScanOptions) k));
    }
}
