// Stand-in for AndroidX DocumentFile (not served by any registry here): a document of a granted
// tree, named by a tree document URI and answered by the provider's DocumentsContract queries.
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;

public class TreeStorageDocument extends StorageDocument {
    public final Context context;
    public final Uri uri;

    public TreeStorageDocument(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public StorageDocument findFile(String name) {
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        try (Cursor c = context.getContentResolver().query(children,
                new String[] {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME}, null, null)) {
            while (c != null && c.moveToNext()) {
                if (name.equals(c.getString(1)))
                    return new TreeStorageDocument(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)));
            }
        } catch (Exception e) {
            // an unreadable tree has no children
        }
        return null;
    }

    @Override
    public boolean exists() {
        return query() != null;
    }

    @Override
    public boolean canAccess() {
        Object[] row = query();
        if (row == null || TextUtils.isEmpty((String) row[0]))
            return false;
        int writable = Document.FLAG_SUPPORTS_WRITE | Document.FLAG_DIR_SUPPORTS_CREATE;
        return ((int) row[1] & writable) != 0;
    }

    /** The document's MIME type and flags, or null when it cannot be queried. */
    private Object[] query() {
        try (Cursor c = context.getContentResolver().query(uri,
                new String[] {Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS}, null, null)) {
            if (c != null && c.moveToFirst())
                return new Object[] {c.getString(0), c.getInt(1)};
        } catch (Exception e) {
            // a revoked grant or a removed document
        }
        return null;
    }
}
