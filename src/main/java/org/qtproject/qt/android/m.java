package org.qtproject.qt.android;

import android.widget.PopupMenu;

/** Forwards popup menu dismissal to the activity or the embedded delegate, chosen by kind. */
public final class m
implements PopupMenu.OnDismissListener
{
    public final int kind;
    public final Object target;
    public m(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onDismiss(final PopupMenu popupMenu) {
        // Kind 0 casts the target to QtActivityDelegate$3 and any other kind to
        // QtEmbeddedDelegate. The dismissed popup is passed through unchanged.
        switch (kind) {
            default: {
                QtEmbeddedDelegate.h((QtEmbeddedDelegate)target, popupMenu);
                return;
            }
            case 0: {
                QtActivityDelegate$3.b((QtActivityDelegate$3)target, popupMenu);
            }
        }
    }
}
