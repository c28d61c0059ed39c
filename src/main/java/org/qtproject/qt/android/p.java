/*
 * Carries a target, a second argument and a Serializable third one. On run() it casts all three
 * for one QtLoader or QtClipboardManager static call, picked by kind.
 */
package org.qtproject.qt.android;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/** Runs a clipboard or loader callback that takes two arguments, chosen by kind. */
public final class p
implements Runnable
{
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * This field is typed Serializable so it can hold either a Semaphore or a boolean array, both
     * of which implement that interface.
     */
    public final Serializable third;
    public p(final Object first, final Object second, final Serializable third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    @Override
    public final void run() {
        // Kind 0 is the clipboard call. Kind 1 and the default both call QtLoader, with second
        // read as a list in one case and as a String in the other.
        switch (kind) {
            default: {
                QtLoader.a((QtLoader)first, (String)second, (boolean[])third);
                return;
            }
            case 0: {
                QtClipboardManager.a((QtClipboardManager)first, (Context)second, (Semaphore)third);
                return;
            }
            case 1: {
                QtLoader.b((QtLoader)first, (ArrayList)second, (boolean[])third);
            }
        }
    }
}
