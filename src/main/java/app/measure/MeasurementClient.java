/*
 * Binds to the remote measurement service through the ServiceClient base class, supplying the
 * minimum service version, the interface descriptor and the start action it needs to connect. Once
 * connected, the two fetch methods cast the bound service to MeasurementServiceApi and make remote
 * calls; any RemoteException passes straight to the caller.
 */
package app.measure;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzo;

import java.util.List;

import app.common.ServiceAvailability;
import app.client.ConnectedListener;
import app.client.ConnectionFailureListener;
import app.client.ServiceBroker;
import app.client.ServiceClient;

public final class MeasurementClient extends ServiceClient {
    @Override
    public final int getMinServiceVersion() {
        return 12451000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // Within the same process, queryLocalInterface returns the real object, which is used
        // directly; otherwise the binder is wrapped in a ServiceProxy. This descriptor must stay
        // equal to the one returned by getServiceDescriptor.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
        if (localInterface instanceof ServiceInterface) {
            return (ServiceInterface) localInterface;
        }
        return new ServiceProxy(iBinder);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.measurement.internal.IMeasurementService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.measurement.START";
    }

    /**
     * Identifies the app by the app info object; the next method passes an explicit app id
     * instead.
     */
    public final List fetchConditionalProperties(String origin, String name, zzo appInfo) throws RemoteException {
        return ((MeasurementServiceApi) getService()).getConditionalUserProperties(origin, name, appInfo);
    }

    public final List fetchConditionalPropertiesWithOrigin(String appId, String origin, String name) throws RemoteException {
        return ((MeasurementServiceApi) getService()).getConditionalUserPropertiesWithOrigin(appId, origin, name);
    }

    public MeasurementClient(Context context, Looper looper, ServiceBroker broker, ServiceAvailability availability, int serviceId, ConnectedListener connectedListener, ConnectionFailureListener failureListener, String clientName) {
        super(context, looper, broker, availability, serviceId, connectedListener, failureListener, clientName);
    }
}
