package com.quavorio.martin.companion;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * File-dispatcher activity.
 *
 *   1. onCreate()  – copies the .FixtureConfiguration file to internal storage synchronously.
 *   2. onCreate()  – persists the path to SharedPreferences.
 *   3. onCreate()  – prepares a launch Intent but does NOT fire it yet.
 *   4. onResume()  – fires startActivity(QtActivity).
 *   5. onResume()  – calls finishAndRemoveTask() so FileDispatcherActivity disappears.
 */
public class FileDispatcherActivity extends Activity {

    /** Prepared in onCreate(); fired once in onResume(); null after that. */
    private Intent mPendingLaunchIntent = null;

    /**
     * An exception from handleIntent closes the task here. An early return inside it leaves
     * mPendingLaunchIntent null, so onResume only closes the task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("[FileDispatcher] onCreate — received intent");

        try {
            handleIntent(getIntent());
        } catch (Exception e) {
            System.out.println("[FileDispatcher] Unexpected error: " + e.getMessage());
            finishAndRemoveTask();
        }
    }

    // ─── Core logic ───────────────────────────────────────────────────────────

    private void handleIntent(Intent intent) throws Exception {

        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            System.out.println("[FileDispatcher] Not an ACTION_VIEW intent — ignoring");
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            System.out.println("[FileDispatcher] No URI in intent — ignoring");
            return;
        }

        // ── 1. Resolve the filename from the ContentProvider ─────────────────
        String fileName = "imported.FixtureConfiguration";
        // The fallback name is kept when the provider returns no cursor, no row or no DISPLAY_NAME
        // column.
        try {
            Cursor cursor = getContentResolver().query(
                    uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(
                                android.provider.OpenableColumns.DISPLAY_NAME);
                        if (idx >= 0)
                            fileName = cursor.getString(idx);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            System.out.println("[FileDispatcher] Could not query display name: " + e.getMessage());
        }

        // The extension check ignores case. Any other name returns without a launch intent, so
        // onResume just closes the task.
        if (!fileName.toLowerCase().endsWith(".fixtureconfiguration")) {
            System.out.println("[FileDispatcher] Not a .FixtureConfiguration file: "
                    + fileName + " — ignoring");
            return;
        }

        System.out.println("[FileDispatcher] Processing file: " + fileName);

        // ── 2. Copy file to internal storage synchronously ────────────────────
        //    We do NOT start QtActivity here; we defer it to onResume().
        File targetDir = new File(getFilesDir(), "FixtureConfiguration");
        // An earlier import with the same name is overwritten.
        targetDir.mkdirs();
        // Only the last path segment of the provider-supplied name is used
        File targetFile = new File(targetDir, new File(fileName).getName());

        try (InputStream is = getContentResolver().openInputStream(uri);
             FileOutputStream fos = new FileOutputStream(targetFile)) {

            if (is == null) {
                System.out.println("[FileDispatcher] Cannot open input stream — aborting");
                return;
            }

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            System.out.println("[FileDispatcher] File copy failed: " + e.getMessage());
            return;
        }

        // QtActivity gets the path twice: from the preferences entry and from the extra on the
        // launch intent.
        String filePath = targetFile.getAbsolutePath();
        System.out.println("[FileDispatcher] File copied to: " + filePath);

        // ── 3. Persist path to SharedPreferences ──────────────────────────────
        getSharedPreferences("fixture_prefs", MODE_PRIVATE)
                .edit()
                .putString("pending_fixture_path", filePath)
                .commit();   // commit() writes synchronously

        System.out.println("[FileDispatcher] Path persisted to SharedPreferences");

        // ── 4. Prepare the QtActivity launch intent (fired in onResume) ───────
        mPendingLaunchIntent = new Intent(this, QtActivity.class);
        mPendingLaunchIntent.setAction(Intent.ACTION_MAIN);
        mPendingLaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TASK together with NEW_TASK clears any existing QtActivity task, so the app starts
        // fresh on the imported file.
        mPendingLaunchIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mPendingLaunchIntent.putExtra("pending_fixture_path", filePath);

        System.out.println("[FileDispatcher] Launch intent prepared — will fire from onResume()");
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    public void onResume() {
        super.onResume();

        if (mPendingLaunchIntent != null) {
            System.out.println("[FileDispatcher] onResume — launching QtActivity (foreground token active)");
            startActivity(mPendingLaunchIntent);
            // Cleared after firing, so a later onResume does not launch a second time.
            mPendingLaunchIntent = null;
        }

        // Remove this task entirely so it never lingers in Recents.
        finishAndRemoveTask();
    }
}
