// Stand-in for the Qt runtime's QtServiceEmbeddedDelegate (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;

import java.util.Arrays;

public class QtServiceEmbeddedDelegate {
    public static void a(QtServiceEmbeddedDelegate delegate) {
        Log.i("QtServiceEmbeddedDelegate", "a" + Arrays.deepToString(new Object[] {delegate}));
    }
    public static void b(QtServiceEmbeddedDelegate delegate, QtView view) {
        Log.i("QtServiceEmbeddedDelegate", "b" + Arrays.deepToString(new Object[] {delegate, view}));
    }
}
