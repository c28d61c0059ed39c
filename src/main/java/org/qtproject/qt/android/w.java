/*
 * Wraps a QtMessageDialogHelper and a kind so one of its static methods can be posted as a
 * Runnable: kind 0 runs d, and any other kind runs b.
 */
package org.qtproject.qt.android;

/** Runs one of the QtMessageDialogHelper callbacks, chosen by kind. */
public final class w
implements Runnable
{
    public final int kind;
    public final QtMessageDialogHelper helper;
    public w(final QtMessageDialogHelper helper, final int kind) {
        this.kind = kind;
        this.helper = helper;
    }
    
    @Override
    public final void run() {
        switch (kind) {
            default: {
                QtMessageDialogHelper.b(helper);
                return;
            }
            case 0: {
                QtMessageDialogHelper.d(helper);
            }
        }
    }
}
