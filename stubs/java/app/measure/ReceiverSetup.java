// Stand-in for a Firebase Analytics (measurement) internal: a service-side component.
package app.measure;

public class ReceiverSetup {
    public final MeasurementService service;

    public ReceiverSetup(MeasurementService service) {
        this.service = service;
    }

    public void init() {
    }
}
