// Stand-in for a Firebase Analytics (measurement) internal: the service-side config component.
package app.measure;

public class ConfigLoader {
    public final MeasurementService service;
    public final FirstOpenStore store = new FirstOpenStore();

    public ConfigLoader(MeasurementService service) {
        this.service = service;
    }

    public void init() {
    }
}
