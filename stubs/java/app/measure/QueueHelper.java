// Stand-in for a Firebase Analytics (measurement) internal: a service-side component.
package app.measure;

public class QueueHelper {
    public final MeasurementService service;

    public QueueHelper(MeasurementService service) {
        this.service = service;
    }

    public void init() {
    }
}
