/*
 * Unchecked exception carrying the unavailable Feature; its message is built on demand as "Missing
 * " followed by that feature's text.
 */
package app.connection;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        // String.valueOf turns a null feature into "null", so the message then reads "Missing
        // null".
        return "Missing ".concat(String.valueOf(this.feature));
    }
}
