// Stand-in for Play Services' Preconditions (no registry here serves it).
package unnamed;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
