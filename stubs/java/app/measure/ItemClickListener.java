// Stand-in for a Firebase Analytics (measurement) internal: its config component (flags, process check).
package app.measure;

public class ItemClickListener {
    public final MeasurementCore core;
    public Boolean isMainProcess;

    public ItemClickListener(MeasurementCore core) {
        this.core = core;
    }

    public HostActivity getLogger() {
        return core.logger;
    }

    public boolean isEnabled(Object appId, Object flag) {
        return Boolean.TRUE.equals(((PlaylistController) flag).get(appId));
    }
}
