// Stand-in for the list helper CameraX calls (Kotlin's listOf under another name): hands on to the JDK's List.of.
package unnamed;

import java.util.List;

public final class ListFactory {
    private ListFactory() {
    }

    public static List<Object> listOf(Object... items) {
        return List.of(items);
    }
}
