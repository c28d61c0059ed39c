package org.qtproject.qt.android;

/** Runs one of the QtEmbeddedDelegate callbacks that take only the delegate, chosen by kind. */
public final class r
implements Runnable
{
    public final int kind;
    public final QtEmbeddedDelegate delegate;
    public r(final QtEmbeddedDelegate delegate, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    
    @Override
    public final void run() {
        switch (kind) {
            default: {
                QtEmbeddedDelegate.b(delegate);
                return;
            }
            case 0: {
                QtEmbeddedDelegate.g(delegate);
                return;
            }
            case 1: {
                QtEmbeddedDelegate.d(delegate);
                return;
            }
            case 2: {
                QtEmbeddedDelegate.c(delegate);
            }
        }
    }
}
