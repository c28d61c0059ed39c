// Stand-in for the Qt runtime's QtInputDelegate (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class QtInputDelegate {
    public static void f(QtInputDelegate delegate, int arg1, int arg2, int arg3, int arg4) {
        Log.i("QtInputDelegate", "f" + Arrays.deepToString(new Object[] {delegate, arg1, arg2, arg3, arg4}));
    }
    public static void a(QtInputDelegate delegate, Activity activity, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        Log.i("QtInputDelegate", "a" + Arrays.deepToString(new Object[] {delegate, activity, arg1, arg2, arg3, arg4, arg5, arg6}));
    }
    public static void c(QtInputDelegate delegate, Activity activity, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        Log.i("QtInputDelegate", "c" + Arrays.deepToString(new Object[] {delegate, activity, arg1, arg2, arg3, arg4, arg5, arg6}));
    }
    public static void d(QtInputDelegate delegate, Activity activity, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        Log.i("QtInputDelegate", "d" + Arrays.deepToString(new Object[] {delegate, activity, arg1, arg2, arg3, arg4, arg5, arg6}));
    }
    public static void g(QtInputDelegate delegate) {
        Log.i("QtInputDelegate", "g" + Arrays.deepToString(new Object[] {delegate}));
    }
    public static void h(QtInputDelegate delegate) {
        Log.i("QtInputDelegate", "h" + Arrays.deepToString(new Object[] {delegate}));
    }
}
