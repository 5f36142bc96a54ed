// Stand-in for a Firebase Analytics (measurement) internal: the core that holds its components.
package app.measure;

import android.content.Context;

public class MeasurementCore {
    public Context context;
    public ItemClickListener config = new ItemClickListener(this);
    public HostActivity logger = new HostActivity();
    public PersistedConfig persistedConfig = new PersistedConfig();
    public Boolean defaultCollectionState;

    public static void checkInitialized(PersistedConfig config) {
        if (config == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireLogger(HostActivity logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public boolean isCollectionEnabled() {
        return defaultCollectionState == null || defaultCollectionState;
    }
}
