// Stand-in for the Qt runtime's QtClipboardManager (the host program, not rebuilt): each callback that the
// runnables and listeners of this package call writes one log line naming itself and its arguments.
package org.qtproject.qt.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

public class QtClipboardManager {
    public static void a(QtClipboardManager manager, Context context, Semaphore semaphore) {
        Log.i("QtClipboardManager", "a" + Arrays.deepToString(new Object[] {manager, context, semaphore}));
    }
}
