package org.qtproject.qt.android;

/** Runs one of the QtAccessibilityDelegate callbacks that take an index and a text, chosen by kind. */
public final class a
implements Runnable
{
    public final int kind;
    public final QtAccessibilityDelegate delegate;
    public final int index;
    public final String text;
    /**
     * All fields are final, so a thread that runs this later sees the values fixed here.
     */
    public a(final QtAccessibilityDelegate delegate, final int index, final String text, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.index = index;
        this.text = text;
    }
    
    @Override
    public final void run() {
        // Only 0 selects c; every other value, including negatives, falls to the default branch
        // and calls f.
        switch (kind) {
            default: {
                QtAccessibilityDelegate.f(delegate, index, text);
                return;
            }
            case 0: {
                QtAccessibilityDelegate.c(delegate, index, text);
            }
        }
    }
}
