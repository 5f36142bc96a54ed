// Stand-in for a Firebase Analytics (measurement) internal: the service-side parameter converter.
package app.measure;

import android.os.Bundle;
import java.util.HashMap;
import com.google.android.gms.internal.measurement.a1_2;
import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.measurement.internal.zzaz;
import com.google.android.gms.measurement.internal.zzbe;

public class N_2 {
    public void G(a1_2 param, Object value) {
    }

    public static HashMap A(Bundle params, boolean withArrays) {
        HashMap map = new HashMap();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    public static zzbe u(d_2 event) {
        Bundle params = new Bundle();
        return new zzbe(event.a, new zzaz(params), "app", event.b);
    }
}
