package app.event;

import com.google.android.datatransport.Priority;

/** Stand-in: datatransport's Event (payload, priority and product data) as the copied senders build it. */
public class TransportRequest {
    public final Object payload;
    public final Priority destination;
    public final Object productData;

    public TransportRequest(Object payload, Priority destination, Object productData) {
        this.payload = payload;
        this.destination = destination;
        this.productData = productData;
    }
}
