package transport;

/** Stand-in: datatransport's transport factory as the copied session logger receives it. */
public interface EventClient {
}
