// Stand-in for CameraX's aspect ratio strategy (not served by any registry here): DEFAULT is the camera's own.
package unnamed;

public final class AspectRatioChoice {
    public static final AspectRatioChoice DEFAULT = new AspectRatioChoice();
}
