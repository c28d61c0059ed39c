// Stand-in for CameraX's camera selector (not served by any registry here): DEFAULT is the back camera, the only one.
package unnamed;

public final class CameraChoice {
    public static final CameraChoice DEFAULT = new CameraChoice();
}
