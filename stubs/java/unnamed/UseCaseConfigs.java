// Stand-in for CameraX's use-case config checks (not served by any registry here): each option must hold its type.
package unnamed;

import java.util.Map;

public final class UseCaseConfigs {
    public static final ConfigOption RESOLUTION_SELECTION = new ConfigOption("resolution.selection", ResolutionSelection.class);

    private UseCaseConfigs() {
    }

    public static void validate(ImmutableOptionBundle config) {
        for (Map.Entry<ConfigOption, Object> entry : config.values.entrySet()) {
            if (!entry.getKey().valueType.isInstance(entry.getValue())) {
                throw new IllegalArgumentException("Option " + entry.getKey().name + " takes a " + entry.getKey().valueType.getSimpleName());
            }
        }
    }
}
