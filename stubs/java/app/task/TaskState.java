package app.task;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in: play-services-base's per-API state; it keeps the last failed connection. */
public final class TaskState {
    public ConnectionResult lastFailure;
    public Exception lastException;

    public final synchronized void notifyFailed(ConnectionResult result, Exception exception) {
        this.lastFailure = result;
        this.lastException = exception;
    }
}
