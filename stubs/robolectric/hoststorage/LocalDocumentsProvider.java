// Stand-in for the device's document storage (a host that Robolectric lacks): a DocumentsProvider
// over a local folder, whose document ids are paths relative to that folder ("." is the folder).
package hoststorage;

import android.Manifest;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import org.robolectric.android.controller.ContentProviderController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalDocumentsProvider extends DocumentsProvider {
    public static final String AUTHORITY = "hoststorage.documents";
    private static final String ROOT_ID = ".";
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};
    private static File root;

    /** Registers the provider over rootFolder and returns the tree URI of that folder. */
    public static Uri install(File rootFolder) {
        root = rootFolder.getAbsoluteFile();
        root.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.name = LocalDocumentsProvider.class.getName();
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        ContentProviderController.of(new LocalDocumentsProvider()).create(info);
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, ROOT_ID);
    }

    /** The plain document URI of a file under the installed root, as a file picker hands it. */
    public static Uri documentUri(File file) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, documentId(file.getAbsoluteFile()));
    }

    private static File file(String documentId) throws FileNotFoundException {
        File file = new File(root, documentId);
        if (!file.exists())
            throw new FileNotFoundException("No document " + documentId);
        return file;
    }

    private static String documentId(File file) {
        return file.equals(root) ? ROOT_ID : root.toPath().relativize(file.toPath()).toString();
    }

    private static void addRow(MatrixCursor cursor, File file) {
        boolean dir = file.isDirectory();
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId(file))
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, dir ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE
                        | (dir ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE))
                .add(Document.COLUMN_SIZE, dir ? null : file.length());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection
                : new String[] {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        cursor.newRow().add(Root.COLUMN_ROOT_ID, ROOT_ID).add(Root.COLUMN_DOCUMENT_ID, ROOT_ID)
                .add(Root.COLUMN_TITLE, root.getName()).add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE);
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        File file = file(documentId);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, file);
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        File[] children = file(parentDocumentId).listFiles();
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        for (File child : children != null ? children : new File[0])
            addRow(cursor, child);
        return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return ROOT_ID.equals(parentDocumentId) || documentId.startsWith(parentDocumentId + "/");
    }

    /** Like a device's storage, a taken name gets a " (n)" suffix before its extension. */
    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        File parent = file(parentDocumentId);
        int dot = displayName.lastIndexOf('.');
        String base = dot > 0 ? displayName.substring(0, dot) : displayName;
        String ext = dot > 0 ? displayName.substring(dot) : "";
        File file = new File(parent, displayName);
        for (int n = 1; file.exists(); n++)
            file = new File(parent, base + " (" + n + ")" + ext);
        try {
            // Only a folder MIME type changes anything here; any other type creates a plain file
            // under the name given.
            if (!(Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdir() : file.createNewFile()))
                throw new IOException("not created");
        } catch (IOException e) {
            throw new FileNotFoundException("Cannot create " + file + ": " + e.getMessage());
        }
        return documentId(file);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        // File.delete fails on a folder that still holds files, so such a folder cannot be deleted
        // here, whereas a device's storage removes the folder's contents first.
        if (!file(documentId).delete())
            throw new FileNotFoundException("Cannot delete " + documentId);
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }
}
