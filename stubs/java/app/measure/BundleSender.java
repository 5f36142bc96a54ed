// Stand-in for a Firebase Analytics (measurement) internal: the helper that answers a bundle receiver.
package app.measure;

import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.internal.measurement.T_2;

public class BundleSender {
    public final AppMeasurementImpl host;

    public BundleSender(AppMeasurementImpl host) {
        this.host = host;
    }

    public void deliverBytes(T_2 receiver, byte[] bytes) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("r", bytes);
        deliver(receiver, bundle);
    }

    public void deliver(T_2 receiver, Object value) {
        try {
            receiver.e(value instanceof Bundle ? (Bundle) value : null);
        } catch (RemoteException e) {
            // The receiver is gone.
        }
    }
}
