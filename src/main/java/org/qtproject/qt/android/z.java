/*
 * Holds a QtWindow, an int and a kind, and on run() passes the window and the int to one QtWindow
 * static method.
 */
package org.qtproject.qt.android;

/** Runs one of the QtWindow callbacks that take an integer, chosen by kind. */
public final class z
implements Runnable
{
    public final int kind;
    public final QtWindow window;
    public final int index;
    public z(final QtWindow window, final int index, final int kind) {
        this.kind = kind;
        this.window = window;
        this.index = index;
    }
    
    @Override
    public final void run() {
        // Kinds 0 and 1 call e and c; all other values, such as 2, call h.
        switch (kind) {
            default: {
                QtWindow.h(window, index);
                return;
            }
            case 0: {
                QtWindow.e(window, index);
                return;
            }
            case 1: {
                QtWindow.c(window, index);
            }
        }
    }
}
