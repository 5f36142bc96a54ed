// Stand-in for a Firebase Analytics (measurement) internal: its utils (campaign parameters, conditional properties).
package app.measure;

import android.net.Uri;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class MeasurementUtils {
    public final HostActivity logger = new HostActivity();

    public HostActivity logger() {
        return logger;
    }

    /** The utm_ parameters of a campaign URI, or null when it has none. */
    public Bundle parseCampaign(Uri uri, boolean withSfmcId, boolean withGbraid) {
        Bundle bundle = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            if (name.startsWith("utm_") || name.equals("gclid") || (withGbraid && name.equals("gbraid")) || (withSfmcId && name.equals("sfmc_id"))) {
                bundle.putString(name.startsWith("utm_") ? name.substring(4) : name, uri.getQueryParameter(name));
            }
        }
        return bundle.isEmpty() ? null : bundle;
    }

    public static ArrayList parseConditionalProperties(List properties) {
        return properties == null ? new ArrayList() : new ArrayList(properties);
    }
}
