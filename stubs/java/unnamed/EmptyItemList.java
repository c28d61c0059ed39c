// Stand-in for the empty list CameraX passes (Kotlin's EmptyList under another name): the JDK's empty list.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyItemList {
    public static final List<Object> INSTANCE = Collections.emptyList();

    private EmptyItemList() {
    }
}
