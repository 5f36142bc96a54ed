// Stand-in for a Firebase Analytics (measurement) internal: the result callback of its network fetch.
package app.measure;

import java.util.Map;

public interface NetworkCallback {
    void onResult(String source, int status, Throwable error, byte[] body, Map headers);
}
