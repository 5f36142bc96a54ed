package app.task;

import android.os.DeadObjectException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.F1_2;

/** Stand-in: play-services-base's queued API call that the copied TaskApiCall extends. */
public abstract class ApiCall {
    public final int type;

    public ApiCall(int type) {
        this.type = type;
    }

    /** Status 19 (remote exception) with the exception's class and message. */
    public static Status statusFrom(Exception exception) {
        return new Status(19, exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage());
    }

    public abstract boolean isAvailable(DialogUtils2 registration);

    public abstract Feature[] getRequiredFeatures(DialogUtils2 registration);

    public abstract void onFailure(Status status);

    public abstract void onException(Exception exception);

    public abstract void run(DialogUtils2 registration) throws DeadObjectException;

    public abstract void onListenerCleared(F1_2 holder, boolean isDone);
}
