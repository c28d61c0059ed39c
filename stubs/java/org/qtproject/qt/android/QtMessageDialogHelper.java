// Stand-in for the Qt runtime's QtMessageDialogHelper (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;

import java.util.Arrays;

public class QtMessageDialogHelper {
    public static void b(QtMessageDialogHelper helper) {
        Log.i("QtMessageDialogHelper", "b" + Arrays.deepToString(new Object[] {helper}));
    }
    public static void d(QtMessageDialogHelper helper) {
        Log.i("QtMessageDialogHelper", "d" + Arrays.deepToString(new Object[] {helper}));
    }
}
