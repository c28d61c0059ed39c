// Stand-in for CameraX's Camera with its info and control, and the camera device: a back camera with a flash unit that sees the picture file named by the system property camera.image.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * One object serves as camera, info and control, so both getters return this; torch and focus
 * requests are only stored, without the futures that CameraX returns for them.
 */
public class CameraHandle {
    public volatile boolean torchOn;
    /** The last focus and metering request. */
    public volatile FocusMeteringRequest focusRequest;

    public CameraHandle getCameraInfo() {
        return this;
    }

    public CameraHandle getCameraControl() {
        return this;
    }

    /**
     * Fixed at true here, where CameraX reports whether the device actually has a flash unit.
     */
    public boolean hasFlashUnit() {
        return true;
    }

    public void enableTorch(boolean on) {
        torchOn = on;
    }

    public void startFocusAndMetering(FocusMeteringRequest request) {
        focusRequest = request;
    }

    /** A frame of what the camera sees, or null when it sees nothing. */
    public Image capture() {
        String path = System.getProperty("camera.image");
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        return picture == null ? null : frameOf(picture);
    }

    /** A YUV_420_888 frame of the picture: luminance in the Y plane, neutral U and V planes. */
    public static Image frameOf(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] argb = new int[width * height];
        picture.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] luma = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            luma[i] = (byte) ((77 * (p >> 16 & 255) + 150 * (p >> 8 & 255) + 29 * (p & 255)) >> 8);
        }
        int chromaWidth = (width + 1) / 2;
        byte[] chroma = new byte[chromaWidth * ((height + 1) / 2)];
        Arrays.fill(chroma, (byte) 128);
        return new Frame(width, height, new Plane(luma, width), new Plane(chroma, chromaWidth),
                new Plane(chroma.clone(), chromaWidth));
    }

    private static final class Frame extends Image {
        private final int width;
        private final int height;
        private final long timestamp = System.nanoTime();
        private final Plane[] planes;

        Frame(int width, int height, Plane... planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Image.Plane[] getPlanes() {
            return planes;
        }

        /**
         * Does nothing here, while Android's Image.close frees the buffers and makes later calls
         * on the image throw.
         */
        @Override
        public void close() {
        }
    }

    private static final class Plane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        Plane(byte[] bytes, int rowStride) {
            this.buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
