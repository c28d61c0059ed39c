// Stand-in for CameraX's shared executors (not served by any registry here): the one inline executor.
package unnamed;

public final class SharedExecutors {
    private static final InlineExecutor DIRECT = new InlineExecutor();

    private SharedExecutors() {
    }

    public static InlineExecutor direct() {
        return DIRECT;
    }
}
