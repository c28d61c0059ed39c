// Stand-in for the Qt runtime's QtActivityDelegate (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;

import java.util.Arrays;

public class QtActivityDelegate {
    public static void n(QtActivityDelegate delegate, QtWindow window) {
        Log.i("QtActivityDelegate", "n" + Arrays.deepToString(new Object[] {delegate, window}));
    }
    public static void d(QtActivityDelegate delegate, int index) {
        Log.i("QtActivityDelegate", "d" + Arrays.deepToString(new Object[] {delegate, index}));
    }
    public static void e(QtActivityDelegate delegate, int index) {
        Log.i("QtActivityDelegate", "e" + Arrays.deepToString(new Object[] {delegate, index}));
    }
    public static void g(QtActivityDelegate delegate, int index) {
        Log.i("QtActivityDelegate", "g" + Arrays.deepToString(new Object[] {delegate, index}));
    }
    public static void m(QtActivityDelegate delegate, int index) {
        Log.i("QtActivityDelegate", "m" + Arrays.deepToString(new Object[] {delegate, index}));
    }
    public static void l(QtActivityDelegate delegate, int arg1, int arg2, int arg3, int arg4) {
        Log.i("QtActivityDelegate", "l" + Arrays.deepToString(new Object[] {delegate, arg1, arg2, arg3, arg4}));
    }
    public static void b(QtActivityDelegate delegate) {
        Log.i("QtActivityDelegate", "b" + Arrays.deepToString(new Object[] {delegate}));
    }
    public static void c(QtActivityDelegate delegate) {
        Log.i("QtActivityDelegate", "c" + Arrays.deepToString(new Object[] {delegate}));
    }
    public static void h(QtActivityDelegate delegate) {
        Log.i("QtActivityDelegate", "h" + Arrays.deepToString(new Object[] {delegate}));
    }
    public static void k(QtActivityDelegate delegate) {
        Log.i("QtActivityDelegate", "k" + Arrays.deepToString(new Object[] {delegate}));
    }
}
