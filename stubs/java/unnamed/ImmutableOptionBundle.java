// Stand-in for CameraX's immutable option bundle (not served by any registry here): a fixed copy of the options.
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImmutableOptionBundle {
    public final Map<ConfigOption, Object> values;

    protected ImmutableOptionBundle(Map<ConfigOption, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static ImmutableOptionBundle from(MutableOptionBundle bundle) {
        return new ImmutableOptionBundle(bundle.values);
    }
}
