// Stand-in for a Firebase Analytics (measurement) internal: the service-side upload and storage engine.
package app.measure;

import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zznb;
import com.google.android.gms.measurement.internal.zzo;

public class k1 {
    public l1.X_2 a;
    public l1.i_2 c;
    public N_2 g;
    public final G_2 logger = new G_2();

    public static void v(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }

    public G_2 d() {
        return logger;
    }

    public void T() {
    }

    public void E(zzae property, zzo appInfo) {
    }

    public void m(zzae property, zzo appInfo) {
    }

    public void o(zzbe event, String appId) {
    }

    public void p(zznb property, zzo appInfo) {
    }

    public void s(Object name, zzo appInfo) {
    }
}
