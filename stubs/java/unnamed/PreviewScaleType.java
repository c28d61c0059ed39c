// Stand-in for CameraX's PreviewView scale type (not served by any registry here).
package unnamed;

public enum PreviewScaleType {
    FILL_CENTER
}
