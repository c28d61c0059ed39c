// Stand-in for Play Services' TaskImpl (no registry here serves it).
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class TaskImpl implements TaskResult {
    /** Listeners waiting for the outcome; flushListeners runs each once the task is complete. */
    public final Queue<TaskCompletionListener> listenerQueue = new ConcurrentLinkedQueue<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized Object getResult() {
        // Gives the stored value even before completion or after a failure, unlike Play Services'
        // Task.getResult, which throws IllegalStateException or RuntimeExecutionException in those
        // cases.
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    public void setResult(Object value) {
        complete(value, null);
    }

    public void setException(Exception error) {
        complete(null, error);
    }

    private void complete(Object value, Exception error) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
        }
        flushListeners();
    }

    public void flushListeners() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        for (TaskCompletionListener listener; (listener = listenerQueue.poll()) != null; ) {
            listener.onComplete(this);
        }
    }

    /** The listener gets the result on the executor if the task succeeds. */
    public TaskImpl addOnSuccessListener(Executor executor, Consumer<Object> listener) {
        listenerQueue.add(new TaskCompletionListener(executor, task -> {
            if (((TaskImpl) task).isSuccessful()) {
                listener.accept(((TaskImpl) task).getResult());
            }
        }));
        flushListeners();
        return this;
    }
}
