package app.transport;

/** Stand-in: datatransport's internal event as the copied scheduler hands it to a backend. */
public class TransportEvent {
}
