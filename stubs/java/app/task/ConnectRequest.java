package app.task;

import java.util.Set;

/** Stand-in: play-services-base's connect request of one API client, answered with a ConnectionResult. */
public final class ConnectRequest {
    public final Object apiClient;
    public final Object manager;
    public final Object key;
    public boolean connected;
    public Object accountAccessor;
    public Set scopes;

    public ConnectRequest(Object manager, Object apiClient, Object key) {
        this.manager = manager;
        this.apiClient = apiClient;
        this.key = key;
    }
}
