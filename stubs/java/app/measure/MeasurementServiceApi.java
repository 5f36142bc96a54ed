// Stand-in for a Firebase Analytics (measurement) internal: its IMeasurementService interface.
package app.measure;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zzo;

public interface MeasurementServiceApi extends IInterface {
    List getTriggerUris(Bundle params, zzo appInfo) throws RemoteException;

    byte[] bundleEvent(zzbe event, String appId) throws RemoteException;

    List getConditionalUserProperties(String origin, String name, zzo appInfo) throws RemoteException;

    List getConditionalUserPropertiesWithOrigin(String appId, String origin, String name) throws RemoteException;
}
