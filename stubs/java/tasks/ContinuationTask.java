package tasks;

import java.util.function.Function;

/**
 * Stand-in: Play services tasks' continuation entry: it applies the continuation to the finished
 * task and completes result, or follows the task the continuation returns.
 */
public class ContinuationTask implements ResultListener, FailureListener, CancelListener {
    public final Function continuation;
    public final ResultTask result;

    public ContinuationTask(Function continuation, ResultTask result) {
        this.continuation = continuation;
        this.result = result;
    }

    public void setException(Exception exception) {
        this.result.setException(exception);
    }

    @Override
    public void onSuccess(Object value) {
        this.result.setResult(value);
    }

    @Override
    public void onFailure(Exception exception) {
        setException(exception);
    }

    @Override
    public void onCanceled() {
        this.result.cancel();
    }
}
