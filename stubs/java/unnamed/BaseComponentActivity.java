// Stand-in for AndroidX Activity's ComponentActivity (no registry here serves it).
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class BaseComponentActivity extends Activity {
    /** The first request code of the launchers; launcher i uses FIRST_REQUEST_CODE + i. */
    private static final int FIRST_REQUEST_CODE = 0xA000;

    private final List<ResultLauncher> launchers = new ArrayList<>();

    /** Registers a launcher; works from field initialisers, before onCreate. */
    public ResultLauncher registerForActivityResult(ResultContract contract, Consumer<Object> callback) {
        ResultLauncher launcher =
                new ResultLauncher(this, contract, callback, FIRST_REQUEST_CODE + launchers.size());
        launchers.add(launcher);
        return launcher;
    }

    private ResultLauncher launcherFor(int requestCode) {
        int index = requestCode - FIRST_REQUEST_CODE;
        return index >= 0 && index < launchers.size() ? launchers.get(index) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultLauncher launcher = launcherFor(requestCode);
        if (launcher == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            launcher.callback.accept(new ActivityResultData(resultCode, data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultLauncher launcher = launcherFor(requestCode);
        if (launcher == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // An interrupted request comes back with no results and counts as denied.
            launcher.callback.accept(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
