// Stand-in for the Qt runtime's QtLoader (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class QtLoader {
    public static void a(QtLoader loader, String name, boolean[] result) {
        Log.i("QtLoader", "a" + Arrays.deepToString(new Object[] {loader, name, result}));
    }
    public static void b(QtLoader loader, ArrayList libraries, boolean[] result) {
        Log.i("QtLoader", "b" + Arrays.deepToString(new Object[] {loader, libraries, result}));
    }
}
