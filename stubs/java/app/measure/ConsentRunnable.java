// Stand-in for a Firebase Analytics (measurement) internal: a consent runnable.
package app.measure;

public class ConsentRunnable implements Runnable {
    public final MeasurementService service;
    public final AppMeasurementImpl impl;
    public final int kind;

    public ConsentRunnable(MeasurementService service, AppMeasurementImpl impl, int kind) {
        this.service = service;
        this.impl = impl;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
