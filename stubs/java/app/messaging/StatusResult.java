package app.messaging;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Stand-in: play-services-basement's ApiException under the name the copied code uses. */
public class StatusResult extends ApiException {
    public StatusResult(Status status) {
        super(status);
    }
}
