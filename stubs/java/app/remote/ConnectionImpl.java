package app.remote;

/** Stand-in: a Play services client connection; disconnect() ends it. */
public class ConnectionImpl {
    public boolean connected;

    public void disconnect() {
        this.connected = false;
    }
}
