// Stand-in for CameraX's preview config (not served by any registry here).
package unnamed;

public final class PreviewSettings extends ImmutableOptionBundle {
    public PreviewSettings(ImmutableOptionBundle options) {
        super(options.values);
    }
}
