// Stand-in for the Qt runtime's QtActivityDelegate$3 (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.Arrays;

public class QtActivityDelegate$3 {
    public static boolean a(QtActivityDelegate$3 target, MenuItem menuItem) {
        Log.i("QtActivityDelegate$3", "a" + Arrays.deepToString(new Object[] {target, menuItem}));
        return true;
    }
    public static void b(QtActivityDelegate$3 target, PopupMenu popupMenu) {
        Log.i("QtActivityDelegate$3", "b" + Arrays.deepToString(new Object[] {target, popupMenu}));
    }
}
