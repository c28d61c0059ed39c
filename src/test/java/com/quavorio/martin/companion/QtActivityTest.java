/*
 * Tests how QtActivity bridges Android and native code. Pickers, permission screens and the QR
 * scanner are started for a result, and their answers are checked through the NativeCalls log. NFC
 * messages, app links and fixture files that arrive at launch are held in static pending slots
 * that native code reads once. Robolectric activity controllers replay cold and warm starts, and
 * some calls are made from a second thread, as native code would make them.
 */
package com.quavorio.martin.companion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.quavorio.RQLogger.LoggerHelper;
import com.quavorio.qrlibrary.QrScannerActivity;

import hoststorage.LocalDocumentsProvider;
import nativecode.NativeCalls;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class QtActivityTest {
    /**
     * An https link that the manifest routes to QtActivity, as the resolve check in
     * appLinksAreCachedColdAndDeliveredWarm confirms.
     */
    private static final String LINK = "https://applinks.example/fixture?id=7";
    private static final int READ_WRITE =
            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ActivityController<QtActivity> launch(Intent intent) {
        // A null intent gives a plain launch, and setup() carries the activity through to resumed.
        return Robolectric.buildActivity(QtActivity.class, intent).setup();
    }

    private static Intent nfcIntent(NdefMessage message) {
        // Builds an NDEF discovery intent that carries the single message in the messages extra.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
    }

    @Test
    public void fixtureFilePickerCopiesThePickedFileUnderItsDisplayName() throws Exception {
        File picked = tmp.newFile("rig.FixtureConfiguration");
        Files.writeString(picked.toPath(), "fixture");
        LocalDocumentsProvider.install(tmp.getRoot());
        QtActivity activity = launch(null).get();

        activity.openFixtureConfigFilePicker();
        // The picker is started for a result, so its answers come back through receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(LocalDocumentsProvider.documentUri(picked)));
        // The copy is named by the document's display name, under FixtureConfiguration in app
        // storage.
        File copy = new File(activity.getFilesDir(), "FixtureConfiguration/rig.FixtureConfiguration");
        assertEquals("fixture", Files.readString(copy.toPath()));
        // A cancelled pick and an unreadable document both report an empty path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/doc")));
        // NativeCalls.take returns the recorded native callbacks in order, as "name: [args]"; a
        // successful pick reports the copy's absolute path.
        assertEquals(List.of("fixtureConfigFilePicked: [" + copy.getAbsolutePath() + "]",
                "fixtureConfigFilePicked: []", "fixtureConfigFilePicked: []"), NativeCalls.take());
    }

    @Test
    public void folderPickersGrantOnlyReadAndWriteAccess() {
        QtActivity activity = launch(null).get();
        Uri tree = Uri.parse("content://docs/tree/home");
        // 42 is the request code that each answer to this picker reports back to native code.
        activity.folderPicker(42);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree).addFlags(READ_WRITE));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        activity.folderdialog();
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent().setData(tree).addFlags(READ_WRITE));
        // Only a grant with both the read and write flags counts; a read-only grant and a cancel
        // are both denials. folderdialog reports under code 9999.
        assertEquals(List.of("storagePermissionGranted: [" + tree + ", 42]", "storagePermissionDenied: [42]",
                "storagePermissionDenied: [42]", "storagePermissionGranted: [" + tree + ", 9999]"), NativeCalls.take());
    }

    @Test
    public void storagePermissionWaitsForTheAllFilesAccessScreen() throws Exception {
        QtActivity activity = launch(null).get();
        ShadowActivity shadow = shadowOf(activity);
        // A device has shared storage, whose manager the access check asks about.
        ShadowEnvironment.addExternalDir(tmp.getRoot().getAbsolutePath());
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        int uid = activity.getApplicationInfo().uid;
        // MODE_IGNORED for the all-files op means access is not granted, so the settings screen
        // has to be shown.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, activity.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        // storagePermission blocks its caller until the screen answers, so it runs on its own
        // thread, as native code would call it.
        Thread nativeThread = new Thread(activity::storagePermission);
        nativeThread.start();
        // Polls until the screen has been started, stopping early if the thread ends so a broken
        // wait cannot loop forever.
        while (nativeThread.isAlive() && shadow.peekNextStartedActivityForResult() == null) {
            Thread.sleep(10);
        }
        Intent screen = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, screen.getAction());
        assertEquals("package:" + activity.getPackageName(), screen.getDataString());
        Thread.sleep(100);
        // After 100 ms the thread is still waiting, which shows the call does not return before
        // the screen's result.
        assertTrue(nativeThread.isAlive());
        shadow.receiveResult(screen, Activity.RESULT_CANCELED, null);
        // Even a cancelled screen releases the waiting thread; the join gives it 5 s.
        nativeThread.join(5000);
        assertFalse(nativeThread.isAlive());
        // With all-files access granted, nothing opens and the call returns at once.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, activity.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        activity.storagePermission();
        assertNull(shadow.peekNextStartedActivityForResult());
    }

    @Test
    public void qrScannerResultReachesNativeCode() {
        QtActivity activity = launch(null).get();
        activity.startQrScannerActivity();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QrScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_data", "FX-1"));
        // An empty qr_data counts as a cancel, the same as RESULT_CANCELED with no data.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_data", ""));
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("qrCodeScanned: [FX-1]", "qrCodeScanCancelled: []", "qrCodeScanCancelled: []"),
                NativeCalls.take());
    }

    @Test
    public void coldStartNfcIsCachedForNativeCodeOnce() {
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "tag"));
        // Launching with the NFC intent is a cold start, so the message is cached for native code
        // instead of being reported.
        QtActivity activity = launch(nfcIntent(message)).get();
        assertTrue(QtActivity.hasPendingNdefData());
        // The pending data is the message's raw bytes, handed out once: the second read returns
        // null.
        assertArrayEquals(message.toByteArray(), QtActivity.getPendingNdefData());
        assertNull(QtActivity.getPendingNdefData());
        // Delivery clears the launch intent, so it no longer looks like an NFC discovery.
        assertFalse(activity.getIntent().hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES));
        assertEquals(Intent.ACTION_MAIN, activity.getIntent().getAction());

        // A second cold launch caches the message again, and clearPendingNdefData drops it without
        // reading.
        launch(nfcIntent(message));
        QtActivity.clearPendingNdefData();
        assertFalse(QtActivity.hasPendingNdefData());
    }

    @Test
    public void warmStartNfcCountsOnlyRightAfterARestart() {
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "warm"));
        ActivityController<QtActivity> controller = launch(null);
        controller.newIntent(nfcIntent(message));
        // A new NFC intent while the activity has stayed resumed is neither cached nor reported.
        assertFalse(QtActivity.hasPendingNdefData());
        assertEquals(List.of(), NativeCalls.take());

        // After pause, stop and restart, the next NFC intent counts as an auto-launch: native code
        // is notified and the bytes are cached.
        controller.pause().stop().restart();
        controller.newIntent(nfcIntent(message));
        assertEquals(List.of("notifyNFCAutoLaunchDetected: []"), NativeCalls.take());
        assertArrayEquals(message.toByteArray(), QtActivity.getPendingNdefData());
    }

    @Test
    public void appLinksAreCachedColdAndDeliveredWarm() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        assertEquals(QtActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        ActivityController<QtActivity> controller = launch(link);
        assertTrue(QtActivity.hasPendingUniversalLink());
        assertEquals(LINK, QtActivity.getPendingUniversalLink());
        // A link from the launch intent waits in the pending slot and is handed out once.
        assertNull(QtActivity.getPendingUniversalLink());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/x")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        // On a running activity, links go straight to native code; the elsewhere.example link is
        // not reported, only LINK.
        assertEquals(List.of("notifyUniversalLinkReceived: [" + LINK + "]"), NativeCalls.take());
    }

    @Test
    public void pendingFixtureFileIsReadOnceFromTheExtraOrThePreferences() {
        // The path from the pending_fixture_path extra becomes pending at once and can be read a
        // single time.
        QtActivity activity = launch(new Intent().putExtra("pending_fixture_path", "/data/a.FixtureConfiguration")).get();
        assertTrue(QtActivity.hasPendingFixtureConfigFile());
        assertEquals("/data/a.FixtureConfiguration", QtActivity.getPendingFixtureConfigFile());
        assertFalse(QtActivity.hasPendingFixtureConfigFile());

        // A path stored in fixture_prefs is the other source, and it is read on a later launch.
        activity.getSharedPreferences("fixture_prefs", 0).edit()
                .putString("pending_fixture_path", "/data/b.FixtureConfiguration").commit();
        // A cold-start link takes precedence and leaves the stored path for a later launch.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        QtActivity.getPendingUniversalLink();
        assertFalse(QtActivity.hasPendingFixtureConfigFile());
        launch(null);
        assertEquals("/data/b.FixtureConfiguration", QtActivity.getPendingFixtureConfigFile());
        // After that launch and read, the key is gone from the preferences, so the path is not
        // offered again.
        assertFalse(activity.getSharedPreferences("fixture_prefs", 0).contains("pending_fixture_path"));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void insetsAreScaledToDensityIndependentPixels() throws Exception {
        // With no system bars shown, every inset is zero.
        assertArrayEquals(new int[] {0, 0, 0, 0}, QtActivity.getInsets(launch(null).get()));
        // Robolectric's system UI shows a 24 dp status bar once asked to.
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"),
                "setStatusBarBehavior", ClassParameter.from(Class.forName(systemUi.getName() + "$StatusBarBehavior"),
                        ReflectionHelpers.getStaticField(systemUi, "STANDARD_STATUS_BAR")));
        // At 420 dpi the density is 2.625, so the 24 dp status bar is 63 px; dividing by the
        // density gives back 24 in the second, top entry.
        assertArrayEquals(new int[] {0, 24, 0, 0}, QtActivity.getInsets(launch(null).get()));
    }

    @Test
    public void showToastPostsFromAnyThread() throws Exception {
        QtActivity activity = launch(null).get();
        // showToast is called off the main thread, as native code would call it.
        Thread nativeThread = new Thread(() -> activity.showToast("Saved", true));
        nativeThread.start();
        nativeThread.join();
        // The toast appears only after the main looper runs, so showToast posts to the looper
        // rather than showing the toast directly.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Passing true to showToast selects LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void storagePermissionAnswerReachesLoggerHelperOnlyForItsCode() {
        QtActivity activity = launch(null).get();
        LoggerHelper.requestStoragePermission(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // LoggerHelper asks for both external storage permissions under request code 100.
        assertEquals(100, request.requestCode);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                List.of(request.requestedPermissions));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // An answer under any other code, here 7, is not forwarded.
        activity.onRequestPermissionsResult(7, request.requestedPermissions, denied);
        activity.onRequestPermissionsResult(100, request.requestedPermissions, denied);
        // An answer may hold a single entry.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Each answer for code 100 reports completion once, whether it is denied or granted and
        // however many entries it holds.
        assertEquals(List.of("storagePermissionRequestCompleted: []", "storagePermissionRequestCompleted: []"),
                NativeCalls.take());
    }
}
