// Stand-in for ML Kit's bundled-or-Play-Services check (no registry here serves it).
package unnamed;

public final class PlayServicesCheck {
    private PlayServicesCheck() {
    }

    /** The decoder (ZXing) is bundled in the app, not served by Play Services. */
    public static boolean isBundled() {
        return true;
    }
}
