// Stand-in for AndroidX DocumentFile (not served by any registry here): a document of a tree that
// the user granted, read through DocumentsContract queries.
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class StorageDocument {

    /** The root document of the tree that treeUri names. */
    public static TreeStorageDocument fromTreeUri(Context context, Uri treeUri) {
        String rootId = DocumentsContract.getTreeDocumentId(treeUri);
        return new TreeStorageDocument(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, rootId));
    }

    /** A direct child with that display name, or null. */
    public abstract StorageDocument findFile(String name);

    public abstract boolean exists();

    /** Whether the document can be read and written. */
    public abstract boolean canAccess();
}
