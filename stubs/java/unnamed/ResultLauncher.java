// Stand-in for AndroidX Activity's ActivityResultLauncher (no registry here serves it).
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.function.Consumer;

public final class ResultLauncher {
    private final Activity activity;
    private final ResultContract contract;
    final Consumer<Object> callback;
    private final int requestCode;

    ResultLauncher(Activity activity, ResultContract contract, Consumer<Object> callback, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    /** Asks the permission (kind 0, a String) or starts the activity (kind 1, an Intent). */
    public void launch(Object input) {
        if (contract.kind == 0) {
            activity.requestPermissions(new String[] {(String) input}, requestCode);
        } else {
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }
}
