package org.qtproject.qt.android;

/** Runs one of the QtWindow callbacks that take only the window, chosen by kind. */
public final class c0
implements Runnable
{
    public final int kind;
    public final QtWindow window;
    public c0(final QtWindow window, final int kind) {
        this.kind = kind;
        this.window = window;
    }
    
    @Override
    public final void run() {
        // Kind 0 runs d and 1 runs j. Every other kind runs a, so a mistyped kind still runs
        // something rather than throwing.
        switch (kind) {
            default: {
                QtWindow.a(window);
                return;
            }
            case 0: {
                QtWindow.d(window);
                return;
            }
            case 1: {
                QtWindow.j(window);
            }
        }
    }
}
