// Part of the device's document storage stand-in: on a device, a query in the selection form
// reaches a DocumentsProvider as its bundle form; Robolectric calls the selection form directly.
package hoststorage;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider {
    @RealObject
    private DocumentsProvider provider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return provider.query(uri, projection, (Bundle) null, null);
    }
}
