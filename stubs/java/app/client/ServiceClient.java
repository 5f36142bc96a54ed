// Stand-in name for play-services-basement's BaseGmsClient (a client of a Play services service).
package app.client;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

import app.common.ServiceAvailability;

public abstract class ServiceClient extends BaseGmsClient<IInterface> {
    public ServiceClient(Context context, Looper looper, ServiceBroker broker, ServiceAvailability availability, int serviceId,
                         ConnectedListener connectedListener, ConnectionFailureListener failureListener, String clientName) {
        super(context, looper, broker.supervisor, availability.availability, serviceId, connectedListener, failureListener, clientName);
    }

    public abstract int getMinServiceVersion();

    /**
     * Returns the subclass's own minimum, where BaseGmsClient by default gives the library's fixed
     * Play services version code.
     */
    @Override
    public int getMinApkVersion() {
        return getMinServiceVersion();
    }
}
