package app.messaging;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Stand-in: play-services-basement's ApiException under the name the copied code uses. */
public class DialogUtils2 extends ApiException {
    public DialogUtils2(Status status) {
        super(status);
    }
}
