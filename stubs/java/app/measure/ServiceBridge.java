// Stand-in for a Firebase Analytics (measurement) internal: the app-side service client.
package app.measure;

import java.util.concurrent.atomic.AtomicReference;
import com.google.android.gms.measurement.internal.zzo;

public class ServiceBridge {
    public final AppMeasurementImpl impl;
    public PlayerState player;

    public ServiceBridge(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    public HostActivity host() {
        return impl.hostLogger;
    }

    public void initialize() {
    }

    public void checkInitialized() {
    }

    public void ensureOn() {
    }

    /** Without Play services no measurement service connects. */
    public void ensureConnected() {
    }

    public void resetConnection() {
        player = null;
    }

    public void afterServiceCall() {
    }

    /**
     * Null in this stub, unlike the library, which builds the app's details for the service.
     */
    public zzo appInfo(boolean forUpload) {
        return null;
    }

    public void fetchInto(AtomicReference<Object> reference) {
    }

    public void refreshConsent(boolean granted) {
    }

    public void runOnService(Runnable task) {
        if (player != null) {
            impl.queue.post(task);
        }
    }
}
