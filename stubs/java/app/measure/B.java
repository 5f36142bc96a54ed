// Stand-in for a Firebase Analytics (measurement) internal: its IMeasurementService client.
package app.measure;

import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.measurement.internal.zzo;

public class B {
    public String q(zzo appInfo) throws RemoteException {
        return null;
    }

    public void c_3(Bundle params, zzo appInfo) throws RemoteException {
    }
}
