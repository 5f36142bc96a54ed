/*
 * Bridges an ApiCall to a ResultCallback: run calls execute, which completes the callback with
 * Boolean.FALSE, and any failure is routed into the same callback. A Status failure is wrapped in
 * a StatusResult before fail is called, while exceptions are passed to fail unchanged. A
 * DeadObjectException is both reported and rethrown to the caller of run, whereas any other
 * RemoteException is only reported.
 */
package app.task;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.F1_2;

import app.messaging.StatusResult;
import tasks.ResultCallback;

public final class TaskApiCall extends ApiCall {
    /**
     * Receives the outcome of the call: succeed from execute, or fail from onFailure, onException
     * or the RuntimeException handler in run.
     */
    public final ResultCallback taskSource;

    public TaskApiCall(ResultCallback taskSource) {
        super(4);
        this.taskSource = taskSource;
    }

    @Override
    public final boolean isAvailable(DialogUtils2 registration) {
        if (registration.registrations.get(null) != null) {
            throw new ClassCastException();
        }
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(DialogUtils2 registration) {
        if (registration.registrations.get(null) != null) {
            throw new ClassCastException();
        }
        return null;
    }

    @Override
    public final void onFailure(Status status) {
        StatusResult exception = new StatusResult(status);
        taskSource.fail(exception);
    }

    @Override
    public final void onException(Exception exception) {
        taskSource.fail(exception);
    }

    @Override
    public final void run(DialogUtils2 registration) throws DeadObjectException {
        try {
            // Lets the checked DeadObjectException be caught below.
            if (false) {
                throw (DeadObjectException) null;
            }
            execute(registration);
            return;
        } catch (DeadObjectException e) {
            // Reports the failure before rethrowing, so the callback is failed even though the
            // caller of run also sees the exception.
            onFailure(ApiCall.statusFrom(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(ApiCall.statusFrom(e));
        } catch (RuntimeException e) {
            // Runtime errors from execute, such as the ClassCastException it throws when the
            // registrations map holds a value under the null key, fail the task directly and are
            // not wrapped in a StatusResult.
            this.taskSource.fail(e);
        }
    }

    @Override
    public final void onListenerCleared(F1_2 holder, boolean isDone) {
    }

    public final void execute(DialogUtils2 registration) {
        if (registration.registrations.remove(null) != null) {
            throw new ClassCastException();
        }
        this.taskSource.succeed(Boolean.FALSE);
    }
}
