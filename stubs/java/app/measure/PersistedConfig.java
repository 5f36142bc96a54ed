// Stand-in for a Firebase Analytics (measurement) internal: its SharedPreferences-backed config.
package app.measure;

import android.content.SharedPreferences;

public class PersistedConfig {
    public ErrorSampler errorSampler;
    public boolean initialized;
    public SharedPreferences preferences;
    public final ServiceUtils utils = new ServiceUtils();

    /**
     * Empty in this stub, while the library throws when called off its worker thread.
     */
    public void checkOnWorkerThread() {
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public ServiceUtils getUtils() {
        return utils;
    }
}
