// Stand-in for the Qt runtime's QtAccessibilityDelegate (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;

import java.util.Arrays;

public class QtAccessibilityDelegate {
    public static void c(QtAccessibilityDelegate delegate, int index, String text) {
        Log.i("QtAccessibilityDelegate", "c" + Arrays.deepToString(new Object[] {delegate, index, text}));
    }
    public static void f(QtAccessibilityDelegate delegate, int index, String text) {
        Log.i("QtAccessibilityDelegate", "f" + Arrays.deepToString(new Object[] {delegate, index, text}));
    }
    public static void a(QtAccessibilityDelegate delegate, int index) {
        Log.i("QtAccessibilityDelegate", "a" + Arrays.deepToString(new Object[] {delegate, index}));
    }
    public static void b(QtAccessibilityDelegate delegate, int index) {
        Log.i("QtAccessibilityDelegate", "b" + Arrays.deepToString(new Object[] {delegate, index}));
    }
    public static void e(QtAccessibilityDelegate delegate, int index) {
        Log.i("QtAccessibilityDelegate", "e" + Arrays.deepToString(new Object[] {delegate, index}));
    }
    public static void g(QtAccessibilityDelegate delegate, int index) {
        Log.i("QtAccessibilityDelegate", "g" + Arrays.deepToString(new Object[] {delegate, index}));
    }
}
