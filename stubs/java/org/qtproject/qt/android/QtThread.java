// Stand-in for the Qt runtime's QtThread (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

public class QtThread {
    public static void a(Runnable runnable, Semaphore semaphore) {
        Log.i("QtThread", "a" + Arrays.deepToString(new Object[] {runnable, semaphore}));
    }
}
