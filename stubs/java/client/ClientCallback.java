// Stand-in name for the connection-failure callback of a Play services API client.
package client;

import app.connection.ConnectionFailedListener;

public interface ClientCallback extends ConnectionFailedListener {
}
