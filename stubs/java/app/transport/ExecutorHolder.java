package app.transport;

/** Stand-in: datatransport's event scheduler type. */
public interface ExecutorHolder {
}
