package transportruntime;

import app.bookmarks.StateHolder;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;

import transport.EventClient;

/** Stand-in: datatransport's transport factory; a transport is the copied StateHolder's send. */
public interface TransportFactory extends EventClient {
    StateHolder getTransport(String name, Encoding encoding, Transformer transformer);
}
