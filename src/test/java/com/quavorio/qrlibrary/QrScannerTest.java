/*
 * Exercises QrScannerActivity end to end under Robolectric: the camera permission dialogs, the
 * cancel and gallery buttons, and detection on synthetic frames handed straight to
 * onImageAvailable. ShadowDetections keeps every TaskResult passed to onDetectionComplete, so
 * failure tests read the first exception message from DONE. start() builds a new activity and
 * resets DONE and the NativeCalls record, and several tests call it twice. Waits poll in a bounded
 * loop that idles the main looper between sleeps, so results posted back to the main thread are
 * run.
 */
package com.quavorio.qrlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Image;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.LifecycleCameraRepository;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import nativecode.NativeCalls;
import nativecode.ShadowQrScannerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.AnalyzedImageProxy;
import unnamed.CameraImageProxy;
import unnamed.CameraUseCase;
import unnamed.LogExecutor;
import unnamed.LoggerRegistry;
import unnamed.ScannerCameraProvider;
import unnamed.TaskResult;

/**
 * The scanner's permission flow, buttons, gallery pick and barcode detection, as the app starts it.
 * Native graphics, because legacy Robolectric bitmaps lose their pixels when rotated.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = QrScannerTest.ShadowDetections.class)
public class QrScannerTest {
    /** Keeps the outcome of each detection whose frame the scanner closes, then lets it close it. */
    @Implements(QrScannerActivity.class)
    public static class ShadowDetections extends ShadowQrScannerActivity {
        /**
         * Static and shared by every activity, so start() clears it; a copy-on-write list lets the
         * test thread read it while entries are being added.
         */
        static final List<TaskResult> DONE = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void onDetectionComplete(CameraImageProxy frame, TaskResult task) {
            // Recorded before the real call, so the outcome is kept even if the real method
            // throws.
            DONE.add(task);
            // directlyOn runs the activity's own static method and skips this shadow, so the call
            // does not come back here and the frame is still closed as it would be without the
            // shadow.
            Shadow.directlyOn(QrScannerActivity.class, "onDetectionComplete",
                    ClassParameter.from(CameraImageProxy.class, frame),
                    ClassParameter.from(TaskResult.class, task));
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<QrScannerActivity> controller;
    private QrScannerActivity activity;
    private ShadowActivity shadow;

    private void start() {
        controller = Robolectric.buildActivity(QrScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QrScannerActivity.class)).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
        NativeCalls.take();
        // Without clearing, assertFailure, which reads index 0, could see a result left by an
        // earlier activity or test.
        ShadowDetections.DONE.clear();
    }

    /** A picture of the QR code of text, or a blank one when text is null. */
    private static BufferedImage picture(String text, int size) throws Exception {
        // A blank BitMatrix has no bits set and renders white, so picture(null, 31) is a 31 by 31
        // white square.
        return MatrixToImageWriter.toBufferedImage(text == null ? new BitMatrix(size)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size));
    }

    /** A camera frame: one JPEG plane (format 256) or a YUV_420_888 Y plane with rowStride width + 8. */
    private static final class Frame extends Image {
        final int format;
        final int width;
        final int height;
        final Plane[] planes;
        volatile boolean closed;

        Frame(BufferedImage picture, boolean jpeg) throws Exception {
            // 256 and 35 are the ImageFormat values for JPEG and YUV_420_888.
            format = jpeg ? 256 : 35;
            width = picture.getWidth();
            height = picture.getHeight();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (jpeg) {
                ImageIO.write(picture, "jpg", bytes);
            } else {
                // Each row is written as width picture bytes then 8 zero bytes, so a
                // 160-pixel-wide frame has 168-byte rows and a 160 × 168 byte buffer, and a reader
                // that ignores the row stride would misread it.
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width + 8; col++) {
                        // write(int) keeps only the low 8 bits of the ARGB value, its blue
                        // channel: white 0xFFFFFFFF gives 0xFF and black 0xFF000000 gives 0x00, so
                        // for black and white pictures this is a correct luminance byte.
                        bytes.write(col < width ? picture.getRGB(col, row) : 0);
                    }
                }
            }
            Plane y = plane(bytes.toByteArray(), width + 8);
            // The U and V planes hold no bytes; they are there only so a YUV frame has its three
            // planes.
            Plane empty = plane(new byte[0], width);
            planes = jpeg ? new Plane[] {y} : new Plane[] {y, empty, empty};
        }

        private static Plane plane(byte[] bytes, int rowStride) {
            return new Plane() {
                public int getRowStride() { return rowStride; }
                public int getPixelStride() { return 1; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
            };
        }

        public int getFormat() { return format; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public long getTimestamp() { return 0; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }
        public Plane[] getPlanes() { return planes; }
        /**
         * Only sets the flag that analyze polls; volatile so a close from another thread is seen
         * by the polling thread.
         */
        public void close() { closed = true; }
    }

    /** Hands the frame to the analyzer, as the camera does, and waits until the scanner closes it. */
    private void analyze(Frame frame, int rotation) {
        // The rotation is passed through to the proxy; jpegFrameIsDecodedAfterItsRotation uses 90.
        QrScannerActivity.onImageAvailable(activity, new AnalyzedImageProxy(frame, rotation, null));
        await(() -> frame.closed);
    }

    private static void await(BooleanSupplier done) {
        // At most 500 rounds of about 10 ms, so roughly five seconds before the final assertion
        // fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // BooleanSupplier and the callers declare no checked exception, so an interrupt is
                // turned into a test failure.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertFailure(String message) {
        // Reads only the first outcome recorded since start().
        assertEquals(message, ShadowDetections.DONE.get(0).getException().getMessage());
    }

    private void assertResult(String qrData) {
        await(activity::isFinishing);
        // A null qrData means the scan must end cancelled, with no qr_data to check.
        assertEquals(qrData == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, shadow.getResultCode());
        if (qrData != null) assertEquals(qrData, shadow.getResultIntent().getStringExtra("qr_data"));
    }

    private void click(String text) {
        clickIn(activity.getWindow().getDecorView(), text);
    }

    private static boolean clickIn(View view, String text) {
        // contentEquals compares the characters, so a styled CharSequence label still matches the
        // plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // performClick returns true only if a click listener ran; a matching view without one
            // returns false, and the search goes on to later siblings.
            return view.performClick();
        }
        // Depth-first, in child order, so the first clickable match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickIn(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void answerPermission(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The scanner's last request must be for the camera, listed first.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        if (granted) {
            // Granting before the callback keeps the activity's own check in line with the result
            // passed below.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {granted ? 0 : -1});
    }

    private void pickFromGallery(BufferedImage picture) throws Exception {
        click("Gallery");
        // Takes the pick intent off Robolectric's queue of started activities, so each call sees
        // the pick made by its own click.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        if (picture == null) {
            // A cancelled pick comes back with no data intent.
            shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
            return;
        }
        File file = folder.newFile();
        ImageIO.write(picture, "png", file);
        // The picture is sent back as a file URI to the PNG just written.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The use cases bound to the scanner's camera once the main thread has run what is queued. */
    private List<CameraUseCase> boundUseCases() {
        shadowOf(Looper.getMainLooper()).idle();
        LifecycleCameraRepository repository = ScannerCameraProvider.INSTANCE.core.cameraRepository;
        LifecycleCamera camera = repository == null ? null : repository.cameras.get(activity);
        // A copy, so later binding or unbinding cannot change the list being checked; empty when
        // nothing is bound yet.
        return camera == null ? List.of() : List.copyOf(camera.useCases);
    }

    @Test
    public void permissionDeniedWithoutRationaleOffersSettingsOrCancel() {
        start();
        // Denied with no rationale: the dialog must appear; its negative button ends the scan
        // cancelled.
        answerPermission(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera Access Needed", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertResult(null);

        start();
        answerPermission(false);
        // Earlier started activities are dropped, so the next one read is the settings screen
        // opened by the positive button.
        shadow.clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        controller.pause().resume();
        // Coming back from settings without permission binds nothing.
        assertTrue(boundUseCases().isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        // With permission granted, a resume binds the preview and analysis use cases, and the scan
        // keeps going.
        assertEquals(2, boundUseCases().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionDeniedWithRationaleCancels() {
        start();
        // With a rationale the denial ends the scan straight away, with no settings dialog.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answerPermission(false);
        assertResult(null);
    }

    @Test
    public void cancelButtonCancels() {
        start();
        click("✕");
        assertResult(null);
    }

    @Test
    public void galleryPickWithQrCodeEndsScan() throws Exception {
        start();
        pickFromGallery(null);
        // A cancelled pick must reach no native call.
        assertTrue(NativeCalls.take().isEmpty());
        pickFromGallery(picture("gallery code", 200));
        assertResult("gallery code");
        assertTrue(NativeCalls.take().get(0).startsWith("nativeDecodeGalleryImage: ["));
    }

    @Test
    public void galleryPickWithoutQrCodeShowsToastAndGoesOn() throws Exception {
        start();
        pickFromGallery(picture(null, 100));
        // The toast is awaited because the decode may finish after the pick returns.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No QR code found in the selected image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onlyTheFirstResultIsDelivered() throws Exception {
        start();
        Frame first = new Frame(picture("first", 160), false);
        Frame second = new Frame(picture("second", 160), false);
        // Both frames are submitted before either is waited on, so the second arrives while the
        // first is still being handled.
        QrScannerActivity.onImageAvailable(activity, new AnalyzedImageProxy(first, 0, null));
        QrScannerActivity.onImageAvailable(activity, new AnalyzedImageProxy(second, 0, null));
        await(() -> first.closed && second.closed);
        // Only the first frame's text is delivered, even though both frames were closed.
        assertResult("first");
        // After the scan has finished, neither a gallery pick nor another frame may change the
        // result or reach native code.
        pickFromGallery(picture("gallery", 160));
        analyze(new Frame(picture("third", 160), false), 0);
        assertEquals("first", shadow.getResultIntent().getStringExtra("qr_data"));
        assertTrue(NativeCalls.take().isEmpty());
    }

    @Test
    public void jpegFrameIsDecodedAfterItsRotation() throws Exception {
        start();
        analyze(new Frame(picture("jpeg code", 160), true), 90);
        assertResult("jpeg code");
    }

    @Test
    public void tooSmallFrameFailsAndIsClosed() throws Exception {
        start();
        // 31 pixels is below the 32-pixel minimum named in the expected message; analyze still
        // waits for the frame to be closed.
        analyze(new Frame(picture(null, 31), false), 0);
        assertFailure("InputImage width and height should be at least 32!");
    }

    @Test
    public void frameAfterDestroyIsClosedWithoutResult() throws Exception {
        start();
        // Destroying first means the frame arrives after the detector is closed; it must still be
        // closed, with a failure and no result.
        controller.pause().stop().destroy();
        analyze(new Frame(picture("late", 160), false), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getResultIntent());
        assertFailure("This detector is already closed!");
    }

    @Test
    public void inputImageIsLoggedAtMostEvery30Seconds() throws Exception {
        start();
        // Clearing the cache makes the first frame of this test count as the first log.
        LoggerRegistry.cache = null;
        int[] counts = new int[3];
        for (int i = 0; i < 3; i++) {
            analyze(new Frame(picture(null, 64), false), 0);
            CountDownLatch logged = new CountDownLatch(1);
            // A marker task queued on LogExecutor; waiting for it to run gives pending log work
            // time to finish before the count.
            LogExecutor.INSTANCE.execute(logged::countDown);
            logged.await();
            counts[i] = ShadowLog.getLogsForTag("VisionLogger").size();
            // Advances the main looper clock: frame 1 logs at 0 s, frame 2 at 20 s is within 30 s
            // and does not, frame 3 at 31 s does, hence counts 1, 1, 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(i == 0 ? 20 : 11));
        }
        assertArrayEquals(new int[] {1, 1, 2}, counts);
    }
}
