package app.messaging;

/** Stand-in: one cloud messaging request waiting for its answer. */
public class MessengerRequest {
    public final int requestId;
    public RequestFailure failure;

    public MessengerRequest(int requestId) {
        this.requestId = requestId;
    }

    public void setException(RequestFailure failure) {
        this.failure = failure;
    }
}
