// Stand-in for a Firebase Analytics (measurement) internal: the client-side scion that holds its components.
package app.measure;

import android.content.Context;
import java.util.concurrent.atomic.AtomicInteger;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public class AppMeasurementImpl {
    public final Context context;
    public final AtomicInteger initCounter = new AtomicInteger();
    public final Clock clock = DefaultClock.getInstance();
    public final HostActivity hostLogger = new HostActivity();
    public final WorkQueue queue = new WorkQueue();
    public final MetadataHolder config = new MetadataHolder(this);
    public final ServiceUtils utils = new ServiceUtils(this);
    public final PreferencesHolder prefs = new PreferencesHolder(this);
    public String appIdHint;
    public String resourcePackage;
    public String origin;
    public int componentCount;
    public boolean initialized;
    public long startTime;
    public MeasurementService service;
    public SessionMonitor sessionMonitor;
    public ServiceStarter serviceStarter;
    public AppSettings settings;
    public Scheduler scheduler;
    public ServiceBridge bridge;
    public final EventStore store = new EventStore();

    public AppMeasurementImpl(Context context) {
        this.context = context;
    }

    public static void ensureInit(WorkQueue component) {
        check(component);
    }

    public static void ensureInit(HostActivity component) {
        check(component);
    }

    public static void ensureReady(ServiceUtils component) {
        check(component);
    }

    public static void ensureReady(PreferencesHolder component) {
        check(component);
    }

    public static void ensureNotNull(MeasurementService component) {
        check(component);
    }

    public static void ensureNotNull(SessionMonitor component) {
        check(component);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** 0 when collection is enabled. */
    public int collectionState() {
        return 0;
    }

    public AppSettings appSettings() {
        return settings;
    }

    public ServiceBridge bridge() {
        return bridge;
    }

    public EventStore storage() {
        return store;
    }

    public boolean canUpload() {
        return false;
    }

    public boolean isEnabled() {
        return collectionState() == 0;
    }

    public void verifySettings() {
    }

    public MeasurementService getServiceClient() {
        return service;
    }

    public MeasurementService service() {
        return service;
    }
}
