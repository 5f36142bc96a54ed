package tasks;

import app.task.TaskQueue;

/**
 * Stand-in: Play services tasks' task as the copied task runnables use it. It completes once, with
 * a result, an exception or a cancel, and then hands itself to every queued listener.
 */
public class ResultTask {
    public final TaskQueue queue = new TaskQueue();
    public boolean cancelled;
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized Object getResult() {
        if (this.exception != null) {
            throw new TaskException(this.exception);
        }
        return this.result;
    }

    public synchronized Exception getException() {
        return this.exception;
    }

    public synchronized boolean isComplete() {
        return this.complete;
    }

    public void setResult(Object result) {
        synchronized (this) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.result = result;
            this.complete = true;
        }
        drain();
    }

    public void setException(Exception exception) {
        synchronized (this) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.exception = exception;
            this.complete = true;
        }
        drain();
    }

    /** Cancels a task that is not yet complete. */
    public void cancel() {
        synchronized (this) {
            if (this.complete) {
                return;
            }
            this.cancelled = true;
            this.complete = true;
        }
        drain();
    }

    public void addListener(TaskExecutor executor, ResultListener listener) {
        this.queue.enqueue(new ExecutorWrapper(executor, listener));
        drain();
    }

    /** Delivers this task to the queued listeners once it is complete. */
    public void drain() {
        if (isComplete()) {
            this.queue.flush(this);
        }
    }
}
