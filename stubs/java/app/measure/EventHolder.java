// Stand-in for a Firebase Analytics (measurement) internal: the frontend base.
package app.measure;

public class EventHolder {
    public AppMeasurementImpl impl;

    public HostActivity host() {
        return impl.hostLogger;
    }

    public PreferencesHolder prefsHolder() {
        return impl.prefs;
    }
}
