package app.event;

/** Stand-in: datatransport's schedule callback; the exception is null when scheduling succeeded. */
public interface TransportListener {
    void onScheduled(Exception exception);
}
