package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in: Play services tasks' completion source under the name the copied call uses. */
public class ResultCallback extends TaskCompletionSource {
    public void fail(Exception exception) {
        trySetException(exception);
    }

    public void succeed(Object result) {
        trySetResult(result);
    }
}
