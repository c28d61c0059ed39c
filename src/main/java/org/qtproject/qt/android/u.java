package org.qtproject.qt.android;

/** Runs one of the QtInputDelegate callbacks that take only the delegate, chosen by kind. */
public final class u
implements Runnable
{
    public final int kind;
    public final QtInputDelegate delegate;
    public u(final QtInputDelegate delegate, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    
    @Override
    public final void run() {
        // Only kind 0 runs h. Every other value, not just 1, runs g, so this dispatcher never
        // rejects a kind.
        switch (kind) {
            default: {
                QtInputDelegate.g(delegate);
                return;
            }
            case 0: {
                QtInputDelegate.h(delegate);
            }
        }
    }
}
