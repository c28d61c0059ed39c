// Stand-in for the native (C++) side of QrScannerActivity: its gallery decoder, done with ZXing.
package nativecode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavorio.qrlibrary.QrScannerActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** A ShadowActivity too, so that Robolectric's activity shadow keeps working for the scanner. */
@Implements(QrScannerActivity.class)
public class ShadowQrScannerActivity extends ShadowActivity {
    /** Gives the text of the QR code in the image file, or null when it holds none. */
    @Implementation
    protected String nativeDecodeGalleryImage(String imagePath) {
        NativeCalls.record("nativeDecodeGalleryImage", imagePath);
        try {
            BufferedImage picture = ImageIO.read(new File(imagePath));
            if (picture == null) {
                return null;
            }
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new BufferedImageLuminanceSource(picture)))).getText();
        } catch (IOException | ReaderException e) {
            return null;
        }
    }
}
