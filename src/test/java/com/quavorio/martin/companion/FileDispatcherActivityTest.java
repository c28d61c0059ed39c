/*
 * Drives FileDispatcherActivity with VIEW intents for documents served by LocalDocumentsProvider.
 * A file whose name ends in .FixtureConfiguration is copied into app storage, and its path is
 * recorded in the fixture_prefs preferences and passed to a freshly started QtActivity task. Other
 * files and other intents start nothing. In both tests the dispatcher finishes.
 */
package com.quavorio.martin.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import hoststorage.LocalDocumentsProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDispatcherActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FileDispatcherActivity open(Intent intent) {
        // setup() carries the activity through create, start and resume, so its dispatch has
        // already happened when this returns.
        return Robolectric.buildActivity(FileDispatcherActivity.class, intent).setup().get();
    }

    private Intent view(File file) throws Exception {
        Files.writeString(file.toPath(), "fixture");
        // Installing the provider on the temporary root makes the file's document URI resolvable
        // by the activity.
        LocalDocumentsProvider.install(tmp.getRoot());
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(LocalDocumentsProvider.documentUri(file), "application/octet-stream");
    }

    @Test
    public void fixtureFileIsCopiedStoredAndHandedToQtActivity() throws Exception {
        FileDispatcherActivity activity = open(view(tmp.newFile("stage.FixtureConfiguration")));
        File copy = new File(activity.getFilesDir(), "FixtureConfiguration/stage.FixtureConfiguration");
        assertEquals("fixture", Files.readString(copy.toPath()));
        assertEquals(copy.getAbsolutePath(), activity.getSharedPreferences("fixture_prefs", 0)
                .getString("pending_fixture_path", null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QtActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(copy.getAbsolutePath(), started.getStringExtra("pending_fixture_path"));
        // NEW_TASK with CLEAR_TASK, and no other flags, starts QtActivity in a new task with any
        // existing one cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherFilesAndOtherIntentsStartNothing() throws Exception {
        FileDispatcherActivity other = open(view(tmp.newFile("notes.txt")));
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
        // A MAIN intent whose data is a directory file URI is not a dispatch request either.
        FileDispatcherActivity main = open(new Intent(Intent.ACTION_MAIN, Uri.fromFile(tmp.getRoot())));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
