// Stand-in for AndroidX's trace helper (not served by any registry here): opens a system trace section.
package unnamed;

import android.os.Trace;

public final class TraceSections {
    private TraceSections() {
    }

    public static void begin(String name) {
        Trace.beginSection(name);
    }
}
