/*
 * Stores a target and four ints. On run() it casts the target to the class that kind calls for and
 * passes all four ints, in constructor order, to that class's static method.
 */
package org.qtproject.qt.android;

/** Runs one of the activity, input or window callbacks that take four integers, chosen by kind. */
public final class i
implements Runnable
{
    public final int kind;
    public final Object target;
    public final int arg1;
    public final int arg2;
    public final int arg3;
    public final int arg4;
    public i(final Object target, final int arg1, final int arg2, final int arg3, final int arg4, final int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }
    
    @Override
    public final void run() {
        // Kind 0 needs a QtActivityDelegate and kind 1 a QtInputDelegate; any other kind treats
        // the target as a QtWindow. A target of the wrong class throws ClassCastException here.
        switch (kind) {
            default: {
                QtWindow.k((QtWindow)target, arg1, arg2, arg3, arg4);
                return;
            }
            case 0: {
                QtActivityDelegate.l((QtActivityDelegate)target, arg1, arg2, arg3, arg4);
                return;
            }
            case 1: {
                QtInputDelegate.f((QtInputDelegate)target, arg1, arg2, arg3, arg4);
            }
        }
    }
}
