/*
 * Process-wide holder of one ClientHandler built with argument 2. The main Looper is passed to the
 * constructor, but only the handler is stored.
 */
package app.connection;

import handlers.ClientHandler;

import android.os.Looper;

public final class ClientSingleton {
	public static final ClientSingleton instance = new ClientSingleton(new ClientHandler(2), Looper.getMainLooper());
    public final ClientHandler handler;

    public ClientSingleton(ClientHandler handler, Looper looper) {
        this.handler = handler;
    }
}
