/*
 * Runs a fixed list of Runnables built from this package's short-named classes, with nulls, small
 * numbers and "t" as arguments, then collects every log entry whose tag starts with "Qt" and
 * compares them, in order, with an expected list. ShadowLog captures the entries, so nothing is
 * read back from the objects themselves. The l and m cases are wrapped in lambdas that call
 * onMenuItemClick and onDismiss with null, and the l calls must return true.
 */
package org.qtproject.qt.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QtRunnablesTest {
    @Test
    public void eachKindReachesItsCallback() {
        // 51 runnables, matching the 51 expected log entries below.
        Runnable[] runnables = {
            new a(null, 1, "t", 0), new a(null, 1, "t", 1),
            new b(null, 1, 0), new b(null, 1, 1), new b(null, 1, 2), new b(null, 1, 3),
            new c0(null, 0), new c0(null, 1), new c0(null, 2),
            new e(null, 0, null), new e(null, 1, null), new e(null, 2, null), new e(null, 3, null),
            new e(null, 4, null), new e(null, 5, null), new e(null, 6, null), new e((QtWindow) null, null, 7),
            new f(null, 1, 0), new f(null, 1, 1), new f(null, 1, 2), new f(null, 1, 3),
            new i(null, 1, 2, 3, 4, 0), new i(null, 1, 2, 3, 4, 1), new i(null, 1, 2, 3, 4, 2),
            new j(null, 0), new j(null, 1), new j(null, 2), new j(null, 3),
            () -> assertTrue(new l(0, null).onMenuItemClick(null)),
            () -> assertTrue(new l(1, null).onMenuItemClick(null)),
            () -> new m(0, null).onDismiss(null), () -> new m(1, null).onDismiss(null),
            new p(null, null, null, 0), new p(null, null, null, 1), new p(null, null, null, 2),
            new q(0, null), new q(1, null),
            new r(null, 0), new r(null, 1), new r(null, 2), new r(null, 3),
            new t(null, null, 1, 2, 3, 4, 5, 6, 0), new t(null, null, 1, 2, 3, 4, 5, 6, 1),
            new t(null, null, 1, 2, 3, 4, 5, 6, 2),
            new u(null, 0), new u(null, 1), new w(null, 0), new w(null, 1),
            new z(null, 1, 0), new z(null, 1, 1), new z(null, 1, 2),
        };
        // Run one after another on the test thread in array order, which is the order the expected
        // list follows.
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        List<String> reached = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only "Qt" tags are kept, so other log output does not break the exact comparison.
            if (item.tag.startsWith("Qt")) {
                // Entries are joined as tag, dot, message, for example "QtWindow.d[null]".
                reached.add(item.tag + "." + item.msg);
            }
        }
        // The comparison needs the same entries in the same order; each bracketed message repeats
        // the leading constructor arguments of the runnable at the same position, such as "[null,
        // 1, t]" for new a(null, 1, "t", 0).
        assertEquals(List.of(
                "QtAccessibilityDelegate.c[null, 1, t]", "QtAccessibilityDelegate.f[null, 1, t]",
                "QtAccessibilityDelegate.e[null, 1]", "QtAccessibilityDelegate.g[null, 1]",
                "QtAccessibilityDelegate.b[null, 1]", "QtAccessibilityDelegate.a[null, 1]",
                "QtWindow.d[null]", "QtWindow.j[null]", "QtWindow.a[null]",
                "QtActivityDelegate.n[null, null]", "QtEmbeddedDelegate.a[null, null]",
                "QtEmbeddedDelegate.f[null, null]", "QtServiceEmbeddedDelegate.b[null, null]",
                "QtThread.a[null, null]", "QtWindow.f[null, null]", "QtWindow.g[null, null]",
                "QtWindow.i[null, null]",
                "QtActivityDelegate.e[null, 1]", "QtActivityDelegate.m[null, 1]",
                "QtActivityDelegate.d[null, 1]", "QtActivityDelegate.g[null, 1]",
                "QtActivityDelegate.l[null, 1, 2, 3, 4]", "QtInputDelegate.f[null, 1, 2, 3, 4]",
                "QtWindow.k[null, 1, 2, 3, 4]",
                "QtActivityDelegate.c[null]", "QtActivityDelegate.h[null]", "QtActivityDelegate.k[null]",
                "QtActivityDelegate.b[null]",
                "QtActivityDelegate$3.a[null, null]", "QtEmbeddedDelegate.e[null, null]",
                "QtActivityDelegate$3.b[null, null]", "QtEmbeddedDelegate.h[null, null]",
                "QtClipboardManager.a[null, null, null]", "QtLoader.b[null, null, null]",
                "QtLoader.a[null, null, null]",
                "QtDisplayManager.a[null]", "QtServiceEmbeddedDelegate.a[null]",
                "QtEmbeddedDelegate.g[null]", "QtEmbeddedDelegate.d[null]", "QtEmbeddedDelegate.c[null]",
                "QtEmbeddedDelegate.b[null]",
                "QtInputDelegate.d[null, null, 1, 2, 3, 4, 5, 6]", "QtInputDelegate.a[null, null, 1, 2, 3, 4, 5, 6]",
                "QtInputDelegate.c[null, null, 1, 2, 3, 4, 5, 6]",
                "QtInputDelegate.h[null]", "QtInputDelegate.g[null]",
                "QtMessageDialogHelper.d[null]", "QtMessageDialogHelper.b[null]",
                "QtWindow.e[null, 1]", "QtWindow.c[null, 1]", "QtWindow.h[null, 1]"), reached);
    }
}
