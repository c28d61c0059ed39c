/*
 * Packs two objects and a kind into a Runnable whose run() casts them to the types one static Qt
 * call expects and then makes that call. Each run() repeats the same call, because the fields are
 * final and set only by a constructor.
 */
package org.qtproject.qt.android;

import android.content.Context;
import android.view.View;

import java.util.concurrent.Semaphore;

/** Runs one of several two-argument delegate, thread or window callbacks, chosen by kind. */
public final class e
implements Runnable
{
    public final int kind;
    public final Object first;
    public final Object second;
    public e(final Object first, final int kind, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    
    /**
     * The window comes first in this parameter list but is still stored in second, which is where
     * the default and kinds 5 and 6 read it.
     */
    public e(final QtWindow second, final Object first, final int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
    
    @Override
    public final void run() {
        // The casts must match the kind used at construction. A mismatched pair is accepted by the
        // constructor and throws ClassCastException only when run() executes.
        switch (kind) {
            default: {
                QtWindow.i((QtWindow)second, (QtWindow)first);
                return;
            }
            case 0: {
                QtActivityDelegate.n((QtActivityDelegate)first, (QtWindow)second);
                return;
            }
            case 1: {
                QtEmbeddedDelegate.a((QtEmbeddedDelegate)first, (QtView)second);
                return;
            }
            case 2: {
                QtEmbeddedDelegate.f((QtEmbeddedDelegate)first, (QtEditText)second);
                return;
            }
            case 3: {
                QtServiceEmbeddedDelegate.b((QtServiceEmbeddedDelegate)first, (QtView)second);
                return;
            }
            case 4: {
                // Kind 4 reads first as a Runnable and second as a Semaphore.
                QtThread.a((Runnable)first, (Semaphore)second);
                return;
            }
            case 5: {
                QtWindow.f((QtWindow)second, (View)first);
                return;
            }
            case 6: {
                QtWindow.g((QtWindow)second, (Context)first);
            }
        }
    }
}
