/*
 * Exercises the storage helpers of AndroidNavtiveUtils against real files. Each test gets a fresh
 * temporary root exposed through LocalDocumentsProvider as a document tree, calls a helper with
 * that tree's URI string, and checks the result through the content resolver, so documents are
 * seen as the provider reports them. For the destination paths the helpers take, only the last
 * segment decides where the document lands. Extraction works on plain directories instead.
 */
package com.quavorio.martin.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import hoststorage.LocalDocumentsProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AndroidNavtiveUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private File root;
    private String tree;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each starts from an empty root and a tree URI that points at
        // it.
        root = tmp.newFolder("root");
        tree = LocalDocumentsProvider.install(root).toString();
    }

    private File file(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        // Creates any missing parent folders, so a name like "sub/b.txt" can be written in one
        // call.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** The content of a document under the root, read through the provider. */
    private String read(String path) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(
                LocalDocumentsProvider.documentUri(new File(root, path)))) {
            return new String(in.readAllBytes());
        }
    }

    /** The display names of a folder's children, queried through the provider. */
    private TreeSet<String> names(String folder) {
        // The folder string is used as a document id: "." names the root and "out" a child of it.
        Uri uri = DocumentsContract.buildChildDocumentsUri(LocalDocumentsProvider.AUTHORITY, folder);
        // A TreeSet sorts the names, so assertions compare a fixed order whatever order the
        // provider returns.
        TreeSet<String> names = new TreeSet<>();
        try (Cursor c = context.getContentResolver().query(uri, null, null, null)) {
            while (c.moveToNext())
                names.add(c.getString(c.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
        }
        return names;
    }

    @Test
    public void checkFileExistsLooksInTheAccessibleRootOnly() throws Exception {
        file(root, "a.txt", "a");
        file(root, "sub/b.txt", "b");
        // Only the last segment of "/x/a.txt" is looked up, at the tree's top level.
        assertTrue(AndroidNavtiveUtils.checkFileExists(context, tree, "/x/a.txt"));
        // b.txt sits in sub/, and the lookup does not descend into subfolders.
        assertFalse(AndroidNavtiveUtils.checkFileExists(context, tree, "b.txt"));
        String gone = DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.AUTHORITY, "gone").toString();
        // A tree whose root document does not exist gives false rather than an exception.
        assertFalse(AndroidNavtiveUtils.checkFileExists(context, gone, "a.txt"));
    }

    @Test
    public void exportFileReplacesTheDocumentOfThatName() throws Exception {
        file(root, "log.txt", "old and longer");
        AndroidNavtiveUtils.exportFile(context, tree, file(tmp.getRoot(), "src.txt", "new").getPath(), "/a/b/log.txt");
        // A single log.txt remains, so the export replaced the document instead of adding a second
        // one.
        assertEquals("[log.txt]", names(".").toString());
        // "new" is shorter than the old text, so this also shows the document was truncated and
        // not overwritten in place.
        assertEquals("new", read("log.txt"));
    }

    @Test
    public void exportFolderCreatesThenReusesTheSubfolder() throws Exception {
        File src = tmp.newFolder("src");
        file(src, "a.txt", "a");
        for (String text : new String[] {"b1", "b2"}) {
            file(src, "b.txt", text);
            ShadowToast.reset();
            AndroidNavtiveUtils.exportFolder(context, tree, src.getPath(), "/x/out");
            // The export reports by a toast posted to the main looper; the loop waits up to 500 ×
            // 10 ms = 5 s and idles the looper so that toast is shown.
            for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("All files copied successfully!", ShadowToast.getTextOfLatestToast());
        }
        // The second run reused the existing out folder rather than creating another.
        assertEquals("[out]", names(".").toString());
        assertEquals("[a.txt, b.txt]", names("out").toString());
        assertEquals("b2", read("out/b.txt"));
    }

    @Test
    public void exportFolderStopsWithoutASourceOrASubfolder() throws Exception {
        AndroidNavtiveUtils.exportFolder(context, tree, new File(tmp.getRoot(), "missing").getPath(), "/x/out");
        String gone = DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.AUTHORITY, "gone").toString();
        AndroidNavtiveUtils.exportFolder(context, gone, tmp.newFolder("src").getPath(), "/x/out");
        // A fixed wait lets any background work finish before the test checks that nothing was
        // created and no toast shown.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", names(".").toString());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    private File zip(String... entries) throws Exception {
        File zip = File.createTempFile("test", ".zip", tmp.getRoot());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                // Each entry's content is its own name, so extracted files can be checked against
                // their paths.
                out.write(name.getBytes());
            }
        }
        return zip;
    }

    @Test
    public void extractCompressedFileOverwritesAndStopsAtAnEscapingEntry() throws Exception {
        File dest = new File(tmp.getRoot(), "dest");
        file(dest, "top.txt", "old and longer");
        AndroidNavtiveUtils.extractCompressedFile(zip("d/", "d/x.txt", "top.txt").getPath(), dest.getPath());
        assertEquals("d/x.txt", Files.readString(new File(dest, "d/x.txt").toPath()));
        // top.txt was replaced whole, including the tail of the longer old text.
        assertEquals("top.txt", Files.readString(new File(dest, "top.txt").toPath()));

        AndroidNavtiveUtils.extractCompressedFile(zip("a", "../x", "b").getPath(), dest.getPath());
        assertTrue(new File(dest, "a").exists());
        // "../x" would land beside dest and is not written. b, which follows it, is not extracted
        // either, so extraction stops at that entry and keeps what came before.
        assertFalse(new File(tmp.getRoot(), "x").exists());
        assertFalse(new File(dest, "b").exists());
    }

    @Test
    public void writeFileToUriWritesTheDocument() throws Exception {
        String uri = LocalDocumentsProvider.documentUri(file(root, "doc.txt", "older, longer content")).toString();
        AndroidNavtiveUtils.writeFileToUri(context, file(tmp.getRoot(), "src.txt", "new").getPath(), uri);
        // The longer old content is gone, so the document is truncated before writing.
        assertEquals("new", read("doc.txt"));
    }

    @Test
    public void zipandExportFileZipsTopLevelFilesFlat() throws Exception {
        File src = tmp.newFolder("src");
        AndroidNavtiveUtils.zipandExportFile(context, tree, src.getPath(), "exports/logs.zip");
        // An empty source folder exports nothing, not even an empty zip.
        assertEquals("[]", names(".").toString());

        file(src, "a.txt", "a");
        file(src, "sub/c.txt", "c");
        AndroidNavtiveUtils.zipandExportFile(context, tree, src.getPath(), "exports/logs.zip");
        assertEquals("[logs.zip]", names(".").toString());
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(context.getContentResolver().openInputStream(
                LocalDocumentsProvider.documentUri(new File(root, "logs.zip"))))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; )
                entries.add(e.getName() + "=" + new String(in.readAllBytes()));
        }
        // Only top-level files are zipped, under bare names, so sub/c.txt is left out. Of
        // "exports/logs.zip", only logs.zip is used, placed at the tree's top.
        assertEquals("[a.txt=a]", entries.toString());
    }
}
