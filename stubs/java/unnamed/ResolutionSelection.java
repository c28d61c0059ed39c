// Stand-in for CameraX's resolution selector (not served by any registry here).
package unnamed;

public final class ResolutionSelection {
    public final AspectRatioChoice aspectRatio;
    public final ResolutionPreference preference;

    public ResolutionSelection(AspectRatioChoice aspectRatio, ResolutionPreference preference) {
        this.aspectRatio = aspectRatio;
        this.preference = preference;
    }
}
