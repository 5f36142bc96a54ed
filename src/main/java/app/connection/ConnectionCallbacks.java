/*
 * Callback pair notified when a connection is established or suspended with an int.
 */
package app.connection;

public interface ConnectionCallbacks {
    void onConnected();

    void onConnectionSuspended(int connection);
}
