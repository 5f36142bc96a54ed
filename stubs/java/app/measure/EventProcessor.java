// Stand-in for a Firebase Analytics (measurement) internal: its event logger.
package app.measure;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.measurement.internal.zzbe;

public class EventProcessor {
    public final Clock clock = DefaultClock.getInstance();
    public final o1_2 factory = new o1_2();

    public o1_2 getEventFactory() {
        return factory;
    }

    public Clock zzb() {
        return clock;
    }

    public void logEvent(zzbe event, String appId) {
    }
}
