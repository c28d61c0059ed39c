package org.qtproject.qt.android;

import android.view.MenuItem;
import android.widget.PopupMenu;

/** Forwards popup menu item clicks to the activity or the embedded delegate, chosen by kind. */
public final class l
implements PopupMenu.OnMenuItemClickListener
{
    public final int kind;
    public final Object target;
    public l(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        // The boolean returned to PopupMenu comes straight from the callee. Kind 0 expects a
        // QtActivityDelegate$3 target, and any other kind a QtEmbeddedDelegate.
        switch (kind) {
            default: {
                return QtEmbeddedDelegate.e((QtEmbeddedDelegate)target, menuItem);
            }
            case 0: {
                return QtActivityDelegate$3.a((QtActivityDelegate$3)target, menuItem);
            }
        }
    }
}
