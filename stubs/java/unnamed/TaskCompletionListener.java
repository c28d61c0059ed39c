// Stand-in for Play Services' task listeners and continuations (no registry here serves them).
package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class TaskCompletionListener {
    private final Executor executor;
    private final DetectorTaskLink link;
    private final TaskImpl next;
    private final Consumer<Object> callback;

    /** Hands the outcome of the task on to next, through link. */
    public TaskCompletionListener(Executor executor, DetectorTaskLink link, TaskImpl next) {
        this(executor, link, next, null);
    }

    /** Gives the completed task to callback, whatever its outcome. */
    public TaskCompletionListener(Executor executor, Consumer<Object> callback) {
        this(executor, null, null, callback);
    }

    private TaskCompletionListener(Executor executor, DetectorTaskLink link, TaskImpl next,
            Consumer<Object> callback) {
        this.executor = executor;
        this.link = link;
        this.next = next;
        this.callback = callback;
    }

    void onComplete(TaskImpl task) {
        executor.execute(() -> {
            if (callback != null) {
                callback.accept(task);
                return;
            }
            try {
                next.setResult(link.then(task));
            } catch (Exception e) {
                next.setException(e);
            }
        });
    }
}
