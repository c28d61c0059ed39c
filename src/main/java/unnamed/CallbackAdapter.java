package unnamed;

import com.quavorio.qrlibrary.QrScannerActivity;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Adapts a target to the callback type its caller needs, chosen by kind: 3 hands a camera frame
 * to the analyzer, 4 is a camera init step giving the future its target supplies, 5 is a camera
 * init step running its target, 7 closes the frame once its detection task completes.
 */
public final class CallbackAdapter implements Consumer<Object>, Function<Object, Object> {
    private final int kind;
    private final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        if (kind == 7) {
            QrScannerActivity.onDetectionComplete((CameraImageProxy) target, (TaskResult) value);
        } else {
            ((Consumer<Object>) target).accept(value);
        }
    }

    @Override
    public Object apply(Object value) {
        if (kind == 4) {
            return ((Supplier<?>) target).get();
        }
        ((Runnable) target).run();
        return null;
    }
}
