// Stand-in for ML Kit's InputImage (no registry here serves it).
package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

/** A Bitmap, or a YUV_420_888 media image with the clockwise rotation that turns it upright. */
public final class ScanInputImage {
    public final int width;
    public final int height;
    final Bitmap bitmap;
    final Image image;
    final int rotation;

    public ScanInputImage(Bitmap bitmap) {
        this(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), 0);
    }

    public ScanInputImage(Image image, int width, int height, int rotation) {
        this(null, image, width, height, rotation);
    }

    private ScanInputImage(Bitmap bitmap, Image image, int width, int height, int rotation) {
        this.bitmap = bitmap;
        this.image = image;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public static void checkRotation(int rotation) {
        ArgumentChecks.checkArgument("Invalid rotation: only 0, 90, 180 and 270 are supported",
                rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270);
    }
}
