package app.transport;

import com.google.android.datatransport.Priority;

/** Stand-in: datatransport's Event under the name the copied loggers use. */
public class TransportRequest extends app.event.TransportRequest {
    public TransportRequest(Object payload, Priority destination, Object productData) {
        super(payload, destination, productData);
    }
}
