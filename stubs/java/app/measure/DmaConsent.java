// Stand-in for a Firebase Analytics (measurement) internal: a DMA consent value.
package app.measure;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class DmaConsent {
    public final Map<String, Boolean> states = new HashMap<>();
    public final int source;
    public final String serialized;

    public DmaConsent(Boolean adUserData, int source, Boolean isEea, String cps) {
        states.put("ad_user_data", adUserData);
        this.source = source;
        this.serialized = source + ":" + adUserData;
    }

    public static DmaConsent fromBundle(int source, Bundle bundle) {
        return new DmaConsent(ConsentSettings.parseBoolean(bundle.getString("ad_user_data")), source, null, null);
    }

    public static DmaConsent parse(String serialized) {
        if (serialized == null || serialized.indexOf(':') < 0) {
            return new DmaConsent(null, 100, null, null);
        }
        String[] parts = serialized.split(":", 2);
        return new DmaConsent(ConsentSettings.parseBoolean(parts[1]), Integer.parseInt(parts[0]), null, null);
    }
}
