// Stand-in for CameraX's image analysis config (not served by any registry here); backpressure 0 keeps only the latest frame.
package unnamed;

public final class AnalysisSettings extends ImmutableOptionBundle {
    public static final ConfigOption BACKPRESSURE_OPTION = new ConfigOption("analysis.backpressure", Integer.class);

    public AnalysisSettings(ImmutableOptionBundle options) {
        super(options.values);
    }
}
