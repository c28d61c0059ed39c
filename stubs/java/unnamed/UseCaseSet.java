// Stand-in for CameraX's use-case group (not served by any registry here): the use cases and effects to bind.
package unnamed;

import java.util.List;

public final class UseCaseSet {
    public final List<?> useCases;
    public final List<?> effects;

    public UseCaseSet(List<?> useCases, List<?> effects) {
        this.useCases = useCases;
        this.effects = effects;
    }
}
