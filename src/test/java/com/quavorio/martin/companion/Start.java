package com.quavorio.martin.companion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.quavorio.qrlibrary.QrScannerActivity;

import hoststorage.LocalDocumentsProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric as Android does (see README): the launcher intent, or with
 * -Dopen=URI a VIEW intent for a link or a file, resolved through the manifest, then whatever the
 * app starts in turn; with -Dcamera.image=FILE, a QR scan that native code asks for. Not part of
 * the tests: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        String open = System.getProperty("open", "");
        Intent intent;
        if (open.isEmpty()) {
            intent = packageManager.getLaunchIntentForPackage("com.quavorio.martin.companion");
        } else if (open.startsWith("https:")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(open)).addCategory(Intent.CATEGORY_BROWSABLE);
        } else {
            // A file manager hands the file over as a document of the device's storage.
            File file = new File(open).getAbsoluteFile();
            LocalDocumentsProvider.install(file.getParentFile());
            intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(LocalDocumentsProvider.documentUri(file), "application/octet-stream");
        }
        Activity activity = null;
        while (intent != null) {
            ResolveInfo target = packageManager.resolveActivity(intent, 0);
            if (target == null) {
                System.out.println("[host] no activity handles " + intent);
                return;
            }
            System.out.println("[host] starting " + target.activityInfo.name + " for " + intent);
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            activity = Robolectric.buildActivity(
                    Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (activity instanceof QtActivity && !System.getProperty("camera.image", "").isEmpty()) {
            scan((QtActivity) activity);
        }
        System.out.println("[host] hasPendingUniversalLink: " + QtActivity.hasPendingUniversalLink());
        if (QtActivity.hasPendingUniversalLink()) {
            System.out.println("[host] getPendingUniversalLink: " + QtActivity.getPendingUniversalLink());
        }
        System.out.println("[host] hasPendingFixtureConfigFile: " + QtActivity.hasPendingFixtureConfigFile());
        if (QtActivity.hasPendingFixtureConfigFile()) {
            System.out.println("[host] getPendingFixtureConfigFile: " + QtActivity.getPendingFixtureConfigFile());
        }
        System.out.println("[host] hasPendingNdefData: " + QtActivity.hasPendingNdefData());
    }

    /** Native code asks for a scan; the user, who allowed the camera, holds it up to -Dcamera.image. */
    private static void scan(QtActivity qtActivity) throws InterruptedException {
        shadowOf(qtActivity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        qtActivity.startQrScannerActivity();
        Intent request = shadowOf(qtActivity).getNextStartedActivityForResult().intent;
        System.out.println("[host] starting " + request.getComponent().getClassName());
        ActivityController<QrScannerActivity> scanner = Robolectric.buildActivity(QrScannerActivity.class, request).setup();
        for (int waited = 0; !scanner.get().isFinishing() && waited < 30_000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!scanner.get().isFinishing()) {
            System.out.println("[host] no QR code seen in 30 s: the user goes back");
            scanner.get().onBackPressed();
        }
        shadowOf(qtActivity).receiveResult(request, shadowOf(scanner.get()).getResultCode(),
                shadowOf(scanner.get()).getResultIntent());
        scanner.pause().stop().destroy();
    }
}
