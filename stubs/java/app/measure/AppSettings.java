// Stand-in for a Firebase Analytics (measurement) internal: the app identity component (package, installer, version, app ids).
package app.measure;

import java.util.List;

public class AppSettings {
    public final AppMeasurementImpl impl;
    public long cachedTime;
    public String overrideValue;
    public long initTime;
    public boolean initialized;
    public String packageName;
    public String installer;
    public String versionName;
    public int versionCode;
    public long lastReset;
    public String googleAppId;
    public String admobAppId;
    public List safelistedEvents;
    public int instantApp;

    public AppSettings(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    public void initialize() {
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public HostActivity host() {
        return impl.hostLogger;
    }

    public ServiceUtils utils() {
        return impl.utils;
    }

    public String appPackage() {
        return packageName;
    }

    public String gmpAppId() {
        return googleAppId;
    }

    public void onOverrideChanged() {
    }
}
