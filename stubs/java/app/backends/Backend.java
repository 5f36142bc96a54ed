package app.backends;

import app.transport.TransportEvent;

/** Stand-in: datatransport's backend; it decorates an event before the event is stored. */
public interface Backend {
    TransportEvent decorate(TransportEvent event);
}
