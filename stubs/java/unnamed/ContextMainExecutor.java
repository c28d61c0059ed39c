// Stand-in for AndroidX Core's ContextCompat.getMainExecutor (no registry here serves it).
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

public final class ContextMainExecutor {
    private ContextMainExecutor() {
    }

    /** Runs each task on the context's main thread. */
    public static Executor of(Context context) {
        return new Handler(context.getMainLooper())::post;
    }
}
