/*
 * Drives QrScannerActivity under Robolectric and checks the camera it binds: when the preview and
 * analysis use cases bind, that a QR picture shown to the camera finishes the activity with its
 * text, the flash button's torch switching, and the starting autofocus request. Pictures are
 * written as PNG files to a temporary folder and named through the camera.image system property.
 * Each check looks up the activity's LifecycleCamera in ScannerCameraProvider's shared camera
 * repository, after idling the main looper so work queued there runs first.
 */
package com.quavorio.qrlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.lifecycle.LifecycleCamera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CameraProviderCore;
import unnamed.FocusMeteringRequest;
import unnamed.ImageAnalysisUseCase;
import unnamed.PreviewUseCase;
import unnamed.ScannerCameraProvider;

/** The scanner's camera jobs, with the camera stand-in seeing pictures made here. */
@RunWith(RobolectricTestRunner.class)
public class QrScannerCameraTest {
    /**
     * Gives each test its own folder for picture files; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void takePictureAway() {
        // System properties outlive a test within the JVM, so a picture path left here would still
        // be set for the next test.
        System.clearProperty("camera.image");
    }

    /**
     * setup() takes the activity through create, start and resume, so anything the scanner does on
     * resume has already run.
     */
    private static ActivityController<QrScannerActivity> startScanner() {
        return Robolectric.buildActivity(QrScannerActivity.class).setup();
    }

    private static void grantCamera() {
        // Grants at application level only; the activity gets no permission callback from this,
        // which is why answerPermission also calls onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The camera bound to the activity once the main thread has run what is queued, or null. */
    private static LifecycleCamera camera(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        CameraProviderCore core = ScannerCameraProvider.INSTANCE.core;
        // A null repository means the provider has bound nothing yet, which is what the first test
        // expects before permission is granted; cameras is keyed by the activity.
        return core.cameraRepository == null ? null : core.cameraRepository.cameras.get(activity);
    }

    /** Puts a picture in front of the camera: a QR code holding text, or a blank page for null. */
    private void showCamera(String text) throws Exception {
        // A new file on every call, so switching from the blank page to a code points the property
        // at a different file.
        File file = folder.newFile();
        // BitMatrix(200) is a 200 by 200 matrix with no bits set, which renders as an all-white
        // page; the QR code is encoded at the same 200 by 200 size.
        BitMatrix matrix = text == null
                ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        MatrixToImageWriter.writeToPath(matrix, "PNG", file.toPath());
        System.setProperty("camera.image", file.getPath());
    }

    private static void scanFor(Activity activity, long millis) throws InterruptedException {
        // Stops as soon as the activity finishes, or when the wall-clock deadline passes.
        for (long end = System.currentTimeMillis() + millis;
                !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping between idles lets real time pass toward the deadline while anything posted
            // to the main looper keeps being drained.
            Thread.sleep(10);
        }
    }

    private static void answerPermission(QrScannerActivity activity) {
        // Granting before the callback keeps the activity's own permission check in line with the
        // granted result it is handed.
        grantCamera();
        // Reuses the request code of the activity's last request so the callback matches the
        // request the activity made.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    private static void assertStartsOnceThenReleases(ActivityController<QrScannerActivity> scanner, Runnable startAgain) {
        LifecycleCamera camera = camera(scanner.get());
        // Copied, so the later comparison is against the use cases bound by the first start.
        List<Object> bound = new ArrayList<>(camera.useCases);
        assertEquals(2, bound.size());
        assertTrue(bound.get(0) instanceof PreviewUseCase);
        assertTrue(bound.get(1) instanceof ImageAnalysisUseCase);
        startAgain.run();
        // LifecycleCamera.bind skips use cases already in its list, so an equal list means the
        // second start bound no new use case instances; new ones would have made the list longer.
        assertEquals(bound, camera(scanner.get()).useCases);
        // The camera object from before destroy is kept so the check below sees it emptied by
        // unbinding, not a fresh camera.
        scanner.pause().stop().destroy();
        assertTrue(camera.useCases.isEmpty());
    }

    @Test
    public void cameraStartsOnceFromResumeOrCreateAndIsReleasedOnDestroy() {
        // Without permission the scanner binds no camera at create.
        ActivityController<QrScannerActivity> asking = startScanner();
        assertNull(camera(asking.get()));
        grantCamera();
        // With permission granted, pause then resume is what binds the camera here; delivering the
        // permission result afterwards must not bind again.
        asking.pause().resume();
        assertStartsOnceThenReleases(asking, () -> answerPermission(asking.get()));
        // The permission granted above still holds in this test, so this scanner binds at create,
        // and the later pause and resume must not bind again.
        ActivityController<QrScannerActivity> granted = startScanner();
        assertStartsOnceThenReleases(granted, () -> granted.pause().resume());
    }

    @Test
    public void qrCodeInFrontOfTheCameraEndsTheScanAndBlankPagesDoNot() throws Exception {
        // A blank page first: a full second of scanning must not finish the activity.
        showCamera(null);
        grantCamera();
        ActivityController<QrScannerActivity> scanner = startScanner();
        QrScannerActivity activity = scanner.get();
        scanFor(activity, 1000);
        assertFalse(activity.isFinishing());
        showCamera("FIXTURE-42");
        // Up to 10 seconds for the code to be found once it is shown.
        scanFor(activity, 10_000);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("FIXTURE-42", shadowOf(activity).getResultIntent().getStringExtra("qr_data"));
        scanner.pause().stop().destroy();
    }

    @Test
    public void flashButtonSwitchesTheTorchOnlyOnceTheCameraIsBound() {
        ActivityController<QrScannerActivity> scanner = startScanner();
        ArrayList<View> found = new ArrayList<>();
        scanner.get().getWindow().getDecorView().findViewsWithText(found, "Flash On", View.FIND_VIEWS_WITH_TEXT);
        TextView flash = (TextView) found.get(0);
        // Before any camera is bound the click leaves the label at "Flash On".
        flash.performClick();
        assertEquals("Flash On", flash.getText().toString());
        answerPermission(scanner.get());
        LifecycleCamera camera = camera(scanner.get());
        flash.performClick();
        assertEquals("Flash Off", flash.getText().toString());
        // Each click flips both the label and the camera's torchOn flag.
        assertTrue(camera.torchOn);
        flash.performClick();
        assertEquals("Flash On", flash.getText().toString());
        assertFalse(camera.torchOn);
        scanner.pause().stop().destroy();
    }

    @Test
    public void continuousAutofocusStartsAtThePreviewCentreAfterBinding() {
        grantCamera();
        ActivityController<QrScannerActivity> scanner = startScanner();
        FocusMeteringRequest request = camera(scanner.get()).focusRequest;
        // The point is normalised, so 0.5 on both axes is the centre of the preview; the test name
        // calls a zero auto-cancel duration continuous focus.
        assertEquals(0.5f, request.point.x, 0f);
        assertEquals(0.5f, request.point.y, 0f);
        assertEquals(0L, request.autoCancelDurationMs);
        scanner.pause().stop().destroy();
    }
}
