/*
 * Runs one queued listener on its executor once a task completes, chosen by the outcome:
 * completion always, failure when the task holds an exception and is not cancelled, cancel when
 * cancelled, success otherwise; each call runs under the entry's lock.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in: Play services tasks' listener entry. It runs its listener on its executor for the one
 * outcome it was made for; as the follower of another task it passes that outcome on to result.
 */
public class ExecutorWrapper implements FailureListener, CancelListener, ResultListener {
    public final Executor executor;
    public final Object lock = new Object();
    public final Object listener;
    public final ResultTask result;
    // 0 completion, 1 failure, 2 cancel, 3 success
    private final int mode;

    public ExecutorWrapper(Executor executor, SuccessListener listener) {
        this(executor, listener, 0, null);
    }

    public ExecutorWrapper(Executor executor, FailureListener listener) {
        this(executor, listener, 1, null);
    }

    public ExecutorWrapper(Executor executor, CancelListener listener) {
        this(executor, listener, 2, null);
    }

    public ExecutorWrapper(Executor executor, ResultListener listener) {
        this(executor, listener, 3, null);
    }

    public ExecutorWrapper(Executor executor, Object listener, int mode, ResultTask result) {
        this.executor = executor;
        this.listener = listener;
        this.mode = mode;
        this.result = result;
    }

    /** Runs the listener when the completed task has the outcome this entry was made for. */
    public final void deliver(final ResultTask task) {
        final boolean failed = !task.cancelled && task.getException() != null;
        if ((this.mode == 1 && !failed) || (this.mode == 2 && !task.cancelled) || (this.mode == 3 && (task.cancelled || failed))) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ExecutorWrapper.this.lock) {
                    Object listener = ExecutorWrapper.this.listener;
                    switch (ExecutorWrapper.this.mode) {
                        case 0:
                            ((SuccessListener) listener).onComplete(task);
                            return;
                        case 1:
                            ((FailureListener) listener).onFailure(task.getException());
                            return;
                        case 2:
                            ((CancelListener) listener).onCanceled();
                            return;
                        default:
                            ((ResultListener) listener).onSuccess(task.getResult());
                    }
                }
            }
        });
    }

    public void setException(Exception exception) {
        this.result.setException(exception);
    }

    public void cancel() {
        this.result.cancel();
    }

    @Override
    public void onFailure(Exception exception) {
        setException(exception);
    }

    @Override
    public void onCanceled() {
        cancel();
    }

    @Override
    public void onSuccess(Object value) {
        this.result.setResult(value);
    }
}
