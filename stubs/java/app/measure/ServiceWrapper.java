// Stand-in for a Firebase Analytics (measurement) internal: the service-side session component.
package app.measure;

public class ServiceWrapper {
    public final MeasurementService service;

    public ServiceWrapper(MeasurementService service) {
        this.service = service;
    }

    public void init() {
    }

    public void startSession() {
    }
}
