package com.quavorio.martin.companion;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.Toast;

import com.quavorio.RQLogger.LoggerHelper;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.qtproject.qt.android.QtActivityBase;

import unnamed.NfcIntentCompat;

public class QtActivity extends QtActivityBase
{
    // needed for storage permission
    private Context context;
    private CountDownLatch latch;
    private static boolean permissionPageisOpen=false;
    private static final int STORAGE_PERMISSION_CODE = 23; //Storage permission code
    private int mSAFRequestCode=-1;
    private static final int FIXTURE_CONFIG_FILE_PICKER_CODE = 8888;
    private static final int QR_SCANNER_REQUEST_CODE = 8890;
    private static final String UNIVERSAL_LINK_HOST = "applinks.example";
    
    // Raw NDEF messages taken from the launch intent
    private static NdefMessage[] pendingNdefMessages = null;
    private static String pendingUniversalLink = null;
    private static String pendingFixtureConfigFilePath = null;

    // Static reference to the current activity instance
    private static QtActivity sInstance = null;

    // Last NFC tag seen in an intent
    private static android.nfc.Tag lastTag = null;

    // Set in onRestart, cleared in onResume or when a warm-start NFC intent is handled
    private static boolean wasJustRestarted = false;

    // Clear NFC-related extras from the current intent so that
    // VIEW intents (e.g. app links) don't incorrectly carry NFC payloads to C++.
    private static void clearLaunchNfcExtras() {
        // Does nothing before onCreate has set sInstance.
        if (sInstance != null) {
            Intent intent = sInstance.getIntent();
            if (intent != null) {
                intent.removeExtra(NfcAdapter.EXTRA_TAG);
                intent.removeExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                intent.removeExtra(NfcAdapter.EXTRA_ID);
                String action = intent.getAction();
                if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) ||
                    NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) ||
                    NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                    // Resetting the action stops the intent from still looking like an NFC
                    // discovery once its extras are gone.
                    intent.setAction(Intent.ACTION_MAIN);
                }
                sInstance.setIntent(intent);
            }
        }
    }
    
    
    /**
     * Returns system bar insets as {left, top, right, bottom}. They stay all zero unless both the
     * app's target SDK and the device are at API 35 or higher.
     */
    public static int[] getInsets(Activity activity) {
        int[] padding = {0, 0, 0, 0};
        if (activity.getApplicationInfo().targetSdkVersion >= 35 &&
            android.os.Build.VERSION.SDK_INT >= 35) {
            android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                android.graphics.Insets barInsets = insets.getInsets(android.view.WindowInsets.Type.systemBars());
                float dpi = getDpi(activity);
                padding[0] = convertToPixel(barInsets.left, dpi);
                padding[1] = convertToPixel(barInsets.top, dpi);
                padding[2] = convertToPixel(barInsets.right, dpi);
                padding[3] = convertToPixel(barInsets.bottom, dpi);
            }
        }
        return padding;
    }
    private static float getDpi(Activity activity) {
        return activity.getResources().getDisplayMetrics().densityDpi;
    }
    /**
     * Scales a raw inset by 160 / densityDpi and rounds. For example, 63 at 420 dpi gives 63 * 160
     * / 420 = 24. Division is in float because dpi is a float.
     */
    private static int convertToPixel(int value, float dpi) {
        return Math.round((value * 160) / dpi);
    }

    /**
     * Posts to the UI thread, so this may be called from native or background threads.
     */
    public void showToast(final String msg, final boolean longLength){
        runOnUiThread(new Runnable(){
                public void run(){
                    Toast.makeText(getApplicationContext(),msg, (longLength?Toast.LENGTH_LONG:Toast.LENGTH_SHORT)).show();
                }
            });
    }

    public void storagePermission(){
        // Opens the settings screen only when all-files access is missing. The call then blocks
        // until that screen returns.
        if(!checkStoragePermissions()) {      //Permission is not granted
            requestForStoragePermissions();      
        }
    }

    public void folderPicker(int requestCode) {
        // Recorded so onActivityResult can route this request code to the SAF handling. It is -1
        // until the first call.
        mSAFRequestCode = requestCode;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    public void folderdialog(){

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(Intent.createChooser(intent, "Choose directory"), 9999);

    }

    private void requestForStoragePermissions() { 
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // A fresh latch for each request. onActivityResult counts it down for request code 0,
        // which releases the await below on the calling thread.
        latch=new CountDownLatch(1);
        startActivityForResult(intent, 0);
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean checkStoragePermissions()
    {
        return Environment.isExternalStorageManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        //Check for which request it is
        if (requestCode==0){
            // Request code 0 is the all-files-access settings screen. Returning from it releases
            // the thread waiting in requestForStoragePermissions.
            latch.countDown();
        }else{
            if(requestCode==9999 || requestCode==mSAFRequestCode)      //if it is a request for SAF dir picker
            {
                //check if result is okay or not
                if (resultCode==RESULT_OK)      //if success
                {
                    //if the uri of picked dir is there
                    if(data!=null && checkIfSAFPermissionProvided(data))       //if got the desired permission
                    {
                        storagePermissionGranted(data.getData().toString(), requestCode);
                    }else   //if don't have the desirable permission
                    {
                        storagePermissionDenied(requestCode);
                    }
                }
                else       //if failed to get permission
                {
                    storagePermissionDenied(requestCode);
                }
            }
            else if (requestCode == FIXTURE_CONFIG_FILE_PICKER_CODE) {
                if (resultCode == RESULT_OK && data != null) {
                    android.net.Uri fileUri = data.getData();
                    try {
                        java.io.InputStream inputStream = getContentResolver().openInputStream(fileUri);
                        java.io.File dir = new java.io.File(getFilesDir(), "FixtureConfiguration");
                        dir.mkdirs();
                        // Used when the provider gives no display name.
                        String fileName = "imported.FixtureConfiguration";
                        try (android.database.Cursor cursor = getContentResolver().query(fileUri, null, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                int nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                                if (nameIndex >= 0) fileName = cursor.getString(nameIndex);
                            }
                        }
                        // Keep only the last path segment so the copy stays inside dir
                        fileName = new java.io.File(fileName).getName();
                        java.io.File destFile = new java.io.File(dir, fileName);
                        // A file of the same name already in FixtureConfiguration is overwritten.
                        try (inputStream; java.io.FileOutputStream outputStream = new java.io.FileOutputStream(destFile)) {
                            byte[] buffer = new byte[4096]; int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }
                        fixtureConfigFilePicked(destFile.getAbsolutePath());
                    } catch (Exception e) {
                        // An empty path tells native code the import failed. The same value is
                        // sent on cancel.
                        fixtureConfigFilePicked("");
                    }
                } else {
                    fixtureConfigFilePicked("");
                }
            } else if (requestCode == QR_SCANNER_REQUEST_CODE) {
                if (resultCode == RESULT_OK && data != null) {
                    String qrData = data.getStringExtra("qr_data");
                    // A missing or empty payload is reported as a cancellation, not as a scan.
                    if (qrData != null && !qrData.isEmpty()) {
                        qrCodeScanned(qrData);
                    } else {
                        qrCodeScanCancelled();
                    }
                } else {
                    qrCodeScanCancelled();
                }
            }
        }
    }

    public boolean checkIfSAFPermissionProvided(Intent data)
    {
        android.net.Uri uri = data.getData();
        if (uri == null)
            return false;
        ContentResolver resolver = context.getContentResolver();
        int flags = data.getFlags();

        // Only the read and write grant bits are kept. takePersistableUriPermission accepts
        // nothing else.
        flags &= ( Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try
        {
            // Throws SecurityException when the grant cannot be persisted, which is reported as
            // not granted.
            resolver.takePersistableUriPermission(uri, flags);
            boolean readFlag = (flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0;
            boolean writeFlag = (flags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0;
            // Succeeds only when both read and write were granted. Read-only access counts as
            // denied.
            return readFlag && writeFlag;
        }
        catch (SecurityException ex)
        {
            return false;
        }
    }

    public native void storagePermissionGranted(String path,int requestCode);
    public native void storagePermissionDenied(int requestCode);

    @Override
    public void onRestart() {
        super.onRestart();
        // Mark that we were just restarted so that a following onNewIntent with NFC
        // data can be trusted as an auto-launch.
        wasJustRestarted = true;
    }

    @Override
    public void onResume() {
        // For a stopped activity, onNewIntent runs after onRestart but before onResume. The flag
        // is therefore still set when onNewIntent checks it.
        super.onResume();
        // Clear the restart flag on foreground resume. If the app was simply
        // resumed (not restarted), any later NFC intent should be discarded.
        wasJustRestarted = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on while this activity is visible.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // checkIfSAFPermissionProvided resolves through this field, so it must be set before any
        // result arrives.
        context=this;
        
        // Static reference used by the static NFC helpers.
        sInstance = this;

        Intent startupIntent = getIntent();

        // Extract NFC data from the startup intent for the C++ NFC auto-launch flow.
        extractNFCDataFromIntent(startupIntent);

        // A cold-start universal link takes precedence. The fixture path is then left unread, and
        // its SharedPreferences entry stays for a later launch.
        if (handleColdStartUniversalLink(startupIntent)) {
            return;
        }
        handleColdStartFixtureConfigFileOpen(startupIntent);
    }

    private void handleColdStartFixtureConfigFileOpen(Intent startupIntent)
    {
        String filePath = null;

        // Primary: read path from Intent extra.
        if (startupIntent != null) {
            // The key is removed from SharedPreferences below even when the path came from this
            // extra. That way the path is consumed only once.
            filePath = startupIntent.getStringExtra("pending_fixture_path");
            if (filePath != null)
                System.out.println("[ExternalFileOpen] Recovered path from Intent extra: " + filePath);
        }

        // Fallback: read from SharedPreferences in case the Intent extra was lost
        if (filePath == null) {
            filePath = getSharedPreferences("fixture_prefs", 0)
                    .getString("pending_fixture_path", null);
            if (filePath != null)
                System.out.println("[ExternalFileOpen] Recovered path from SharedPreferences (fallback): " + filePath);
        }

        if (filePath != null) {
            // Held until native code calls getPendingFixtureConfigFile.
            pendingFixtureConfigFilePath = filePath;
            // Clean up SharedPreferences so path is not re-used on next launch
            getSharedPreferences("fixture_prefs", 0).edit()
                    .remove("pending_fixture_path").apply();
            System.out.println("[ExternalFileOpen] Pending path stored — will be consumed by C++");
        } else {
            System.out.println("[ExternalFileOpen] No pending fixture path found");
        }
    }

    private boolean handleColdStartUniversalLink(Intent startupIntent) {
        String universalLink = extractUniversalLinkFromIntent(startupIntent);
        if (universalLink != null) {
            pendingUniversalLink = universalLink;
            System.out.println("[UniversalLink] Cold-start link cached: " + pendingUniversalLink);
            return true;
        }
        return false;
    }
    
    private static String extractUniversalLinkFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }
        // VIEW intents that also carry NFC extras are left to the NFC flow, not treated as links.
        if (intent.hasExtra(NfcAdapter.EXTRA_TAG) || intent.hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        // Case-insensitive host match. A URI with no host gives null here, which never matches.
        if (!UNIVERSAL_LINK_HOST.equalsIgnoreCase(data.getHost())) {
            return null;
        }
        return data.toString();
    }

    @Override
    public void onNewIntent(Intent intent) {
        System.out.println("onNewIntent called ");
        super.onNewIntent(intent);

        // Links are handled before the restart check, so they are delivered even while the app is
        // in the foreground.
        if (handleWarmStartUniversalLink(intent)) {
            return;
        }

        // Only accept NFC payloads delivered right after the activity was restarted.
        // This prevents plain, manually-clicked icons from receiving stale NFC extras.
        if (wasJustRestarted) {
            wasJustRestarted = false;
            // Update the current intent so later getIntent() calls reflect this intent.
            setIntent(intent);

            try {
                // Returns true only when NDEF messages were cached. A tag alone does not trigger
                // the notification.
                boolean nfcDetected = extractNFCDataFromIntent(intent);
                if (nfcDetected) {
                    // Notify native code that an NFC auto-launch occurred
                    notifyNFCAutoLaunchDetected();
                }
            } catch (Throwable t) {
                // Any failure is logged and swallowed so a bad NFC intent cannot crash the
                // activity.
                System.out.println("onNewIntent NFC handling failed: " + t);
            }
        } else {
            System.out.println("NFC intent received while app was active — discarding payload");
        }
    }

    private boolean handleWarmStartUniversalLink(Intent intent) {
        String universalLink = extractUniversalLinkFromIntent(intent);
        if (universalLink != null) {
            // The same deliberate setIntent as in the NFC path, so getIntent() reflects the link
            // intent.
            setIntent(intent);
            System.out.println("[UniversalLink] Warm-start link received: " + universalLink);
            try {
                notifyUniversalLinkReceived(universalLink);
            } catch (Throwable t) {
                System.out.println("onNewIntent UniversalLink handling failed: " + t);
            }
            return true;
        }
        return false;
    }
    
    public native void fixtureConfigFilePicked(String filePath);

    public static native void notifyNFCAutoLaunchDetected();
    public static native void notifyUniversalLinkReceived(String link);
    
    public static boolean hasPendingNdefData() {
        // An empty array counts as no pending data.
        return pendingNdefMessages != null && pendingNdefMessages.length > 0;
    }
    
    public static byte[] getPendingNdefData() {
        // Returns the raw bytes of the first pending NDEF message and clears the pending data
        if (pendingNdefMessages != null && pendingNdefMessages.length > 0) {
            try {
                // Get first NdefMessage raw bytes
                byte[] ndefBytes = pendingNdefMessages[0].toByteArray();
                
                // One-shot: a second call returns null until another intent is parsed.
                pendingNdefMessages = null;
                System.out.println("Pending NDEF data delivered to C++, size: " + ndefBytes.length);
                
                // Clear launch intent extras to prevent replays of NFC data on warm-starts
                clearLaunchNfcExtras();
                return ndefBytes;
            } catch (Exception e) {
                System.out.println("getPendingNdefData exception: " + e.getMessage());
                // On failure the pending messages are kept, so a later call may retry.
                return null;
            }
        }
        return null;
    }
    
    // Allow C++ to clear the data after processing
    public static void clearPendingNdefData() {
        // The launch intent extras are cleared even when nothing was pending.
        if (pendingNdefMessages != null && pendingNdefMessages.length > 0) {
            pendingNdefMessages = null;
            System.out.println("Pending NDEF data cleared by C++");
        }
        // Also clear launch intent extras so onNewIntent won't deliver the same NFC payload again.
        clearLaunchNfcExtras();
    }
    
    private boolean extractNFCDataFromIntent(Intent intent)
    {
        // Cache the NFC tag and NDEF messages from the intent so C++ can parse them natively.
        if (intent != null)
        {
            // First: check for an android.nfc.Tag object directly
            if (intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    lastTag = NfcIntentCompat.getTagExtra(intent);
                } else {
                    lastTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                }
                System.out.println("NFC Tag cached from intent --->> " + lastTag);
            }

            // Second: check for NDEF messages
            if (intent.hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES))
            {
                Parcelable[] rawMessages = null;

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    rawMessages = NfcIntentCompat.getNdefMessagesExtra(intent);
                } else {
                    rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                }

                // An empty or missing array leaves any previously cached messages in place.
                if (rawMessages != null && rawMessages.length > 0) {
                    // Cache the array and convert to a typed NdefMessage array
                    pendingNdefMessages = Arrays.copyOf(rawMessages, rawMessages.length, NdefMessage[].class);
                    System.out.println("Pending NDEF messages cached, count: " + pendingNdefMessages.length);
                    return true;
                }
            }
        }
        
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only LoggerHelper's request code is forwarded to LoggerHelper. Other codes go only to the
        // base class.
        if (requestCode == LoggerHelper.REQUEST_STORAGE_PERMISSION) {
            LoggerHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void openFixtureConfigFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        startActivityForResult(intent, FIXTURE_CONFIG_FILE_PICKER_CODE);
    }

    public void startQrScannerActivity() {
        Intent intent = new Intent(this, com.quavorio.qrlibrary.QrScannerActivity.class);
        startActivityForResult(intent, QR_SCANNER_REQUEST_CODE);
    }

    public native void qrCodeScanned(String qrData);
    public native void qrCodeScanCancelled();

    public static boolean hasPendingFixtureConfigFile()
    {
        // An empty path counts as nothing pending.
        return pendingFixtureConfigFilePath != null && !pendingFixtureConfigFilePath.isEmpty();
    }

    public static boolean hasPendingUniversalLink()
    {
        return pendingUniversalLink != null && !pendingUniversalLink.isEmpty();
    }

    public static String getPendingUniversalLink()
    {
        // Read-and-clear: a second call returns null.
        String link = pendingUniversalLink;
        pendingUniversalLink = null;
        System.out.println("[UniversalLink] Link consumed by C++: " + link);
        return link;
    }

    public static String getPendingFixtureConfigFile()
    {
        // Read-and-clear, like getPendingUniversalLink. The path is also already removed from
        // SharedPreferences.
        String filePath = pendingFixtureConfigFilePath;
        pendingFixtureConfigFilePath = null;
        System.out.println("[ExternalFileOpen] Path consumed by C++: " + filePath);
        return filePath;
    }
}
