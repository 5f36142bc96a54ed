// Stand-in for a Firebase Analytics (measurement) internal: a service request runnable.
package app.measure;

import android.os.Bundle;
import java.util.concurrent.atomic.AtomicReference;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.measurement.internal.zzo;

public class ServiceRequest implements Runnable {
    public final MeasurementService service;
    public final Object result;
    public final String origin;
    public final String name;
    public final zzo appInfo;
    public final boolean includeInternal;
    public final T_2 receiver;

    public ServiceRequest(MeasurementService service, AtomicReference result, String origin, String name, zzo appInfo, boolean includeInternal) {
        this(service, result, origin, name, appInfo, includeInternal, null);
    }

    public ServiceRequest(MeasurementService service, String origin, String name, zzo appInfo, boolean includeInternal, T_2 receiver) {
        this(service, null, origin, name, appInfo, includeInternal, receiver);
    }

    private ServiceRequest(MeasurementService service, Object result, String origin, String name, zzo appInfo, boolean includeInternal, T_2 receiver) {
        this.service = service;
        this.result = result;
        this.origin = origin;
        this.name = name;
        this.appInfo = appInfo;
        this.includeInternal = includeInternal;
        this.receiver = receiver;
    }

    /** With no measurement service there are no user properties to fetch: the caller gets an empty answer. */
    @Override
    public void run() {
        if (receiver != null) {
            service.getBundleSender().deliver(receiver, new Bundle());
        }
    }
}
