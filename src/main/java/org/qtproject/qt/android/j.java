/*
 * Wraps a QtActivityDelegate and a kind so that run() makes one static call whose only argument is
 * the delegate, letting that call be posted as a Runnable.
 */
package org.qtproject.qt.android;

/** Runs one of the QtActivityDelegate callbacks that take only the delegate, chosen by kind. */
public final class j
implements Runnable
{
    public final int kind;
    public final QtActivityDelegate delegate;
    public j(final QtActivityDelegate delegate, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    
    @Override
    public final void run() {
        // Kinds 0, 1 and 2 select c, h and k; any other kind, such as 7, runs b.
        switch (kind) {
            default: {
                QtActivityDelegate.b(delegate);
                return;
            }
            case 0: {
                QtActivityDelegate.c(delegate);
                return;
            }
            case 1: {
                QtActivityDelegate.h(delegate);
                return;
            }
            case 2: {
                QtActivityDelegate.k(delegate);
            }
        }
    }
}
