// Stand-in for a Firebase Analytics (measurement) internal: its host.
package app.measure;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public class MeasurementHost {
    public final FeatureConfig config = new FeatureConfig();
    public final Clock clock = DefaultClock.getInstance();
    public MeasurementService service;

    public MeasurementService service() {
        return service;
    }
}
