// Stand-in for the Qt runtime's QtEmbeddedDelegate (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.Arrays;

public class QtEmbeddedDelegate {
    public static void a(QtEmbeddedDelegate delegate, QtView view) {
        Log.i("QtEmbeddedDelegate", "a" + Arrays.deepToString(new Object[] {delegate, view}));
    }
    public static void f(QtEmbeddedDelegate delegate, QtEditText editText) {
        Log.i("QtEmbeddedDelegate", "f" + Arrays.deepToString(new Object[] {delegate, editText}));
    }
    public static boolean e(QtEmbeddedDelegate delegate, MenuItem menuItem) {
        Log.i("QtEmbeddedDelegate", "e" + Arrays.deepToString(new Object[] {delegate, menuItem}));
        return true;
    }
    public static void h(QtEmbeddedDelegate delegate, PopupMenu popupMenu) {
        Log.i("QtEmbeddedDelegate", "h" + Arrays.deepToString(new Object[] {delegate, popupMenu}));
    }
    public static void b(QtEmbeddedDelegate delegate) {
        Log.i("QtEmbeddedDelegate", "b" + Arrays.deepToString(new Object[] {delegate}));
    }
    public static void c(QtEmbeddedDelegate delegate) {
        Log.i("QtEmbeddedDelegate", "c" + Arrays.deepToString(new Object[] {delegate}));
    }
    public static void d(QtEmbeddedDelegate delegate) {
        Log.i("QtEmbeddedDelegate", "d" + Arrays.deepToString(new Object[] {delegate}));
    }
    public static void g(QtEmbeddedDelegate delegate) {
        Log.i("QtEmbeddedDelegate", "g" + Arrays.deepToString(new Object[] {delegate}));
    }
}
