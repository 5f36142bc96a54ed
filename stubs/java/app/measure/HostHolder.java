// Stand-in for a Firebase Analytics (measurement) internal: its install-referrer component.
package app.measure;

public class HostHolder {
    public AppMeasurementImpl impl;

    public boolean isAvailable() {
        return false;
    }

    public boolean isPending() {
        return false;
    }
}
