// Stand-in for the app's native (C++) side, which Robolectric cannot load: the shadows in this
// package implement the Java classes' native methods, print each call and keep it here for a test.
package nativecode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NativeCalls {
    /** One entry per call, such as "qrCodeScanned: [text]". */
    public static final List<String> CALLS = new ArrayList<>();

    private NativeCalls() {
    }

    static synchronized void record(String name, Object... args) {
        String call = name + ": " + Arrays.toString(args);
        System.out.println("[native] " + call);
        CALLS.add(call);
    }

    public static synchronized List<String> take() {
        List<String> calls = new ArrayList<>(CALLS);
        CALLS.clear();
        return calls;
    }
}
