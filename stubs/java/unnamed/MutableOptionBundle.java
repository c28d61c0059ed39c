// Stand-in for CameraX's mutable option bundle (not served by any registry here).
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MutableOptionBundle {
    final Map<ConfigOption, Object> values = new LinkedHashMap<>();

    public void insertOption(ConfigOption option, Object value) {
        values.put(option, value);
    }
}
