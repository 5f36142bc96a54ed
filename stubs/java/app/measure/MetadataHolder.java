// Stand-in for a Firebase Analytics (measurement) internal: its manifest-metadata component.
package app.measure;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;

public class MetadataHolder {
    public final AppMeasurementImpl impl;

    public MetadataHolder(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    public HostActivity host() {
        return impl.hostLogger;
    }

    public BaseBundle metaData() {
        try {
            ApplicationInfo info = impl.context.getPackageManager().getApplicationInfo(impl.context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Boolean booleanValue(String key) {
        BaseBundle metaData = metaData();
        return metaData == null || !metaData.containsKey(key) ? null : Boolean.valueOf(((Bundle) metaData).getBoolean(key));
    }

    public boolean isEnabled(Object appId, Object flag) {
        return Boolean.TRUE.equals(((PlaylistController) flag).get(appId));
    }

    public String readProperty(String name) {
        return "";
    }

    public boolean skipsServiceCheck() {
        return false;
    }
}
