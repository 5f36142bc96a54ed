// Stand-in for a Firebase Analytics (measurement) internal: base of its components.
package app.measure;

public abstract class AbstractRequest {
    public final MeasurementCore core;

    public AbstractRequest(MeasurementCore core) {
        this.core = core;
    }

    public abstract boolean isEnabled();
}
