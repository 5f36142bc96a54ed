// Stand-in for a Firebase Analytics (measurement) internal: the service-side analytics component.
package app.measure;

import android.os.Bundle;

public class Analytics {
    public Object context;

    public void logEvent(long time, Bundle params, String origin, String name) {
    }
}
