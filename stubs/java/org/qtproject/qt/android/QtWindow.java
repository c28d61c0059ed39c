// Stand-in for the Qt runtime's QtWindow (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Arrays;

public class QtWindow {
    public static void a(QtWindow window) {
        Log.i("QtWindow", "a" + Arrays.deepToString(new Object[] {window}));
    }
    public static void d(QtWindow window) {
        Log.i("QtWindow", "d" + Arrays.deepToString(new Object[] {window}));
    }
    public static void j(QtWindow window) {
        Log.i("QtWindow", "j" + Arrays.deepToString(new Object[] {window}));
    }
    public static void c(QtWindow window, int index) {
        Log.i("QtWindow", "c" + Arrays.deepToString(new Object[] {window, index}));
    }
    public static void e(QtWindow window, int index) {
        Log.i("QtWindow", "e" + Arrays.deepToString(new Object[] {window, index}));
    }
    public static void h(QtWindow window, int index) {
        Log.i("QtWindow", "h" + Arrays.deepToString(new Object[] {window, index}));
    }
    public static void i(QtWindow window, QtWindow other) {
        Log.i("QtWindow", "i" + Arrays.deepToString(new Object[] {window, other}));
    }
    public static void f(QtWindow window, View view) {
        Log.i("QtWindow", "f" + Arrays.deepToString(new Object[] {window, view}));
    }
    public static void g(QtWindow window, Context context) {
        Log.i("QtWindow", "g" + Arrays.deepToString(new Object[] {window, context}));
    }
    public static void k(QtWindow window, int arg1, int arg2, int arg3, int arg4) {
        Log.i("QtWindow", "k" + Arrays.deepToString(new Object[] {window, arg1, arg2, arg3, arg4}));
    }
}
