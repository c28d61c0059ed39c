// Stand-in for CameraX's config option (not served by any registry here): an option's name and value type.
package unnamed;

public final class ConfigOption {
    public final String name;
    public final Class<?> valueType;

    public ConfigOption(String name, Class<?> valueType) {
        this.name = name;
        this.valueType = valueType;
    }
}
