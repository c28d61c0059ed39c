/*
 * Holds a delegate, an int and a kind, and on run() makes one static QtAccessibilityDelegate call
 * with the delegate and the int, so that call can be passed around as a Runnable.
 */
package org.qtproject.qt.android;

/** Runs one of the QtAccessibilityDelegate callbacks that take an index, chosen by kind. */
public final class b
implements Runnable
{
    public final int kind;
    public final QtAccessibilityDelegate delegate;
    public final int index;
    public b(final QtAccessibilityDelegate delegate, final int index, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.index = index;
    }
    
    @Override
    public final void run() {
        // Kinds 0, 1 and 2 pick e, g and b; any other kind, such as 3 or -1, falls to the default
        // and calls a.
        switch (kind) {
            default: {
                QtAccessibilityDelegate.a(delegate, index);
                return;
            }
            case 0: {
                QtAccessibilityDelegate.e(delegate, index);
                return;
            }
            case 1: {
                QtAccessibilityDelegate.g(delegate, index);
                return;
            }
            case 2: {
                QtAccessibilityDelegate.b(delegate, index);
            }
        }
    }
}
