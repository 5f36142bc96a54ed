// Stand-in for a Firebase Analytics (measurement) internal: its parameter utils.
package app.measure;

import android.os.Bundle;
import com.google.android.gms.measurement.internal.zzaz;
import com.google.android.gms.measurement.internal.zzbe;

public class o1_2 {
    /** The value if it can be an event parameter (text, number, boolean, bundle), else null. */
    public Object Z(Object value, String name) {
        if (value instanceof String || value instanceof Long || value instanceof Double || value instanceof Boolean || value instanceof Bundle) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value instanceof CharSequence || value instanceof Character ? String.valueOf(value) : null;
    }

    public void z(Bundle bundle, String name, Object value) {
        if (value instanceof Long) {
            bundle.putLong(name, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(name, (Double) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(name, (Boolean) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(name, (Bundle) value);
        } else if (value != null) {
            bundle.putString(name, String.valueOf(value));
        }
    }

    public zzbe createEvent(String name, Bundle params, String origin, long time, boolean fromApp) {
        return new zzbe(name, new zzaz(params == null ? new Bundle() : new Bundle(params)), origin, time);
    }

    public String f(String name) {
        return name;
    }

    public String c(String name) {
        return name;
    }
}
