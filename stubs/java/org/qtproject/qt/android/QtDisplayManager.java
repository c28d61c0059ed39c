// Stand-in for the Qt runtime's QtDisplayManager (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;
import android.view.View;

import java.util.Arrays;

public class QtDisplayManager {
    public static void a(View view) {
        Log.i("QtDisplayManager", "a" + Arrays.deepToString(new Object[] {view}));
    }
}
