// Stand-in for a Firebase Analytics (measurement) internal: the service binder implementation.
package app.measure;

import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zzo;

public class h0_2 {
    public k1 c;

    public void y(zzbe event, zzo appInfo) {
    }
}
