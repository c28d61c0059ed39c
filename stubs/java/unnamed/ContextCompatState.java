// Stand-in for AndroidX Core's ContextCompat lock (no registry here serves it).
package unnamed;

public final class ContextCompatState {
    public static final Object LOCK = new Object();

    private ContextCompatState() {
    }
}
