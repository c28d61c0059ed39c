// Stand-in for CameraX's use-case builders (not served by any registry here): the options being set.
package unnamed;

public final class ConfigBuilder {
    public final MutableOptionBundle options = new MutableOptionBundle();

    public ConfigBuilder(int kind) {
    }
}
