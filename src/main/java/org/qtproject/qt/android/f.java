/*
 * Holds a QtActivityDelegate, an int and a kind, and on run() passes the delegate and the int to
 * one static QtActivityDelegate method, so the call can travel as a Runnable.
 */
package org.qtproject.qt.android;

/** Runs one of the QtActivityDelegate callbacks that take an index, chosen by kind. */
public final class f
implements Runnable
{
    public final int kind;
    public final QtActivityDelegate delegate;
    public final int index;
    public f(final QtActivityDelegate delegate, final int index, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.index = index;
    }
    
    @Override
    public final void run() {
        // Kinds 0, 1 and 2 pick e, m and d; every other kind, for example 5, runs g.
        switch (kind) {
            default: {
                QtActivityDelegate.g(delegate, index);
                return;
            }
            case 0: {
                QtActivityDelegate.e(delegate, index);
                return;
            }
            case 1: {
                QtActivityDelegate.m(delegate, index);
                return;
            }
            case 2: {
                QtActivityDelegate.d(delegate, index);
            }
        }
    }
}
