// Stand-in for a Firebase Analytics (measurement) internal: the service-side event controller.
package app.measure;

import java.util.ArrayList;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzo;

public class EventController {
    public final WorkQueue queue = new WorkQueue();
    public ArrayList pendingRunnables;

    public void checkStarted() {
    }

    public WorkQueue queue() {
        return queue;
    }

    public void drainPending() {
        if (pendingRunnables != null) {
            for (Object runnable : new ArrayList<>(pendingRunnables)) {
                ((Runnable) runnable).run();
            }
            pendingRunnables.clear();
        }
    }

    public zzo appInfo(String appId) {
        return null;
    }

    public void removeProperty(zzae property, zzo appInfo) {
    }

    public void storeProperty(zzae property, zzo appInfo) {
    }
}
