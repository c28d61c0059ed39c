/*
 * Holds one target and a kind, and on run() makes a single static call with the target cast to the
 * type that the kind needs.
 */
package org.qtproject.qt.android;

import android.view.View;

/** Runs a display manager or service embedded delegate callback, chosen by kind. */
public final class q
implements Runnable
{
    public final int kind;
    public final Object target;
    public q(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        // Only kind 0 reads the target as a View; every other kind expects a
        // QtServiceEmbeddedDelegate.
        switch (kind) {
            default: {
                QtServiceEmbeddedDelegate.a((QtServiceEmbeddedDelegate)target);
                return;
            }
            case 0: {
                QtDisplayManager.a((View)target);
            }
        }
    }
}
