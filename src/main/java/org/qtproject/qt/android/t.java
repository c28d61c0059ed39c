/*
 * Captures an input delegate, an activity and six ints so that a QtInputDelegate static call can
 * run later as a Runnable. run() forwards all of them unchanged, with arg1 through arg6 in
 * constructor order.
 */
package org.qtproject.qt.android;

import android.app.Activity;

/** Runs one of the QtInputDelegate callbacks that take an activity and six integers, chosen by kind. */
public final class t
implements Runnable
{
    public final int kind;
    public final QtInputDelegate delegate;
    public final Activity activity;
    public final int arg1;
    public final int arg2;
    public final int arg3;
    public final int arg4;
    public final int arg5;
    public final int arg6;
    /**
     * kind comes last in the parameter list but decides which call run() makes. The ints are
     * stored exactly as given, so swapping two at the call site changes what the callee receives.
     */
    public t(final QtInputDelegate delegate, final Activity activity, final int arg1, final int arg2, final int arg3, final int arg4, final int arg5, final int arg6, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
    }
    
    @Override
    public final void run() {
        // Kind 0 runs d, kind 1 runs a, and any other value runs c.
        switch (this.kind) {
            default: {
                QtInputDelegate.c(this.delegate, this.activity, this.arg1, this.arg2, this.arg3, this.arg4, this.arg5, this.arg6);
                return;
            }
            case 0: {
                QtInputDelegate.d(this.delegate, this.activity, this.arg1, this.arg2, this.arg3, this.arg4, this.arg5, this.arg6);
                return;
            }
            case 1: {
                QtInputDelegate.a(this.delegate, this.activity, this.arg1, this.arg2, this.arg3, this.arg4, this.arg5, this.arg6);
            }
        }
    }
}
