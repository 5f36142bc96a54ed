package app.request;

import app.transport.TransportEvent;

/** Stand-in: datatransport's built internal event. */
public class Request extends TransportEvent {
}
