// Stand-in for a Firebase Analytics (measurement) internal: its scheduler component.
package app.measure;

public class Scheduler {
    public final AppMeasurementImpl impl;

    public Scheduler(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    public void initialize() {
    }

    public void cancel() {
    }
}
