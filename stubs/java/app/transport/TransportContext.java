package app.transport;

import com.google.android.datatransport.Priority;

/** Stand-in: datatransport's destination of an event: backend name and priority. */
public class TransportContext {
    public final String backendName;
    public final Priority priority;

    public TransportContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
