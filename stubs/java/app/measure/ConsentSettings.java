// Stand-in for a Firebase Analytics (measurement) internal: a consent settings value (a state for each consent type).
package app.measure;

import android.os.Bundle;
import java.util.EnumMap;
import java.util.Map;

public class ConsentSettings {
    public static final ConsentSettings DEFAULT = new ConsentSettings(null, null, 100);

    public final Map<ConsentType, Boolean> states = new EnumMap<>(ConsentType.class);
    public final int source;

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage, int source) {
        states.put(ConsentType.AD_STORAGE, adStorage);
        states.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
        this.source = source;
    }

    public static ConsentSettings fromBundle(int source, Bundle bundle) {
        return new ConsentSettings(parseBoolean(bundle.getString("ad_storage")), parseBoolean(bundle.getString("analytics_storage")), source);
    }

    public static Boolean parseBoolean(String value) {
        if ("granted".equals(value) || "true".equals(value)) {
            return Boolean.TRUE;
        }
        if ("denied".equals(value) || "false".equals(value)) {
            return Boolean.FALSE;
        }
        return null;
    }

    public boolean isGranted(ConsentType type) {
        return !Boolean.FALSE.equals(states.get(type));
    }

    public boolean e(ConsentType type) {
        return isGranted(type);
    }
}
