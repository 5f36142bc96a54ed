package app.request;

import com.google.android.datatransport.Priority;

import app.transport.TransportContext;

/** Stand-in: datatransport's destination; forDestination gives the same backend at another priority. */
public class Sender extends TransportContext {
    public Sender(String backendName, Priority priority) {
        super(backendName, priority);
    }

    public Sender forDestination(Priority priority) {
        return new Sender(this.backendName, priority);
    }
}
