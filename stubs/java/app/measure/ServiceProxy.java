// Stand-in for a Firebase Analytics (measurement) internal: the IMeasurementService proxy over a binder; with no service behind it, it returns nothing.
package app.measure;

import android.os.Bundle;
import android.os.IBinder;
import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zzo;

public class ServiceProxy implements ServiceInterface, PlayerState {
    public final IBinder binder;

    public ServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * No method of this stub makes a binder transaction, while the library's proxy sends each call
     * through the binder.
     */
    @Override
    public List getTriggerUris(Bundle params, zzo appInfo) {
        return null;
    }

    @Override
    public byte[] bundleEvent(zzbe event, String appId) {
        return null;
    }

    @Override
    public List getConditionalUserProperties(String origin, String name, zzo appInfo) {
        return new ArrayList();
    }

    @Override
    public List getConditionalUserPropertiesWithOrigin(String appId, String origin, String name) {
        return new ArrayList();
    }

    @Override
    public void setCurrentScreen(long time, String name, String referrer, String packageName) {
    }
}
