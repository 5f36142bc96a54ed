package app.messaging;

/** Stand-in: cloud messaging's failed-request exception. */
public final class RequestFailure extends Exception {
    public RequestFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
