// Stand-in for ML Kit's barcode detection step (no registry here serves it), decoding with ZXing.
package unnamed;

import android.media.Image;

import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DetectionCallable implements Callable<List<DetectedBarcode>> {
    private final MobileVisionBase detector;
    private final ScanInputImage image;

    public DetectionCallable(MobileVisionBase detector, ScanInputImage image) {
        this.detector = detector;
        this.image = image;
    }

    /** Gives the QR codes in the image turned upright by its rotation; none, an empty list. */
    @Override
    public List<DetectedBarcode> call() {
        List<DetectedBarcode> found = new ArrayList<>();
        if ((detector.recognizer.options.formats & 256) == 0) {
            return found;
        }
        int w = image.width;
        int h = image.height;
        int[] argb = null;
        ByteBuffer y = null;
        int rowStride = 0;
        int pixelStride = 0;
        if (image.bitmap != null) {
            argb = new int[w * h];
            image.bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        } else {
            Image.Plane plane = image.image.getPlanes()[0];
            y = plane.getBuffer();
            rowStride = plane.getRowStride();
            pixelStride = plane.getPixelStride();
        }
        int r = image.rotation;
        byte[] upright = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int luma = argb != null ? luminance(argb[row * w + col])
                        : y.get(row * rowStride + col * pixelStride);
                // Turned clockwise by the rotation: 90 and 270 swap width and height.
                upright[r == 90 ? col * h + h - 1 - row : r == 180 ? (h - 1 - row) * w + w - 1 - col
                        : r == 270 ? (w - 1 - col) * h + row : row * w + col] = (byte) luma;
            }
        }
        int uw = r % 180 == 0 ? w : h;
        int uh = r % 180 == 0 ? h : w;
        try {
            BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(upright, uw, uh, 0, 0, uw, uh, false)));
            for (Result result : new QRCodeMultiReader().decodeMultiple(bits)) {
                found.add(new DetectedBarcode(result));
            }
        } catch (NotFoundException e) {
            // No QR code in the image.
        }
        return found;
    }

    /** The luminance of an ARGB pixel, (red + 2 green + blue) / 4 as ZXing reckons it. */
    private static int luminance(int argb) {
        return (((argb >> 16) & 0xff) + 2 * ((argb >> 8) & 0xff) + (argb & 0xff)) / 4;
    }
}
