// Stand-in for a Firebase Analytics (measurement) internal: a service-side component.
package app.measure;

public class ClientCallback {
    public final MeasurementService service;

    public ClientCallback(MeasurementService service) {
        this.service = service;
    }
}
