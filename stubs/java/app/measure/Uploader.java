// Stand-in for a Firebase Analytics (measurement) internal: the service-side uploader component.
package app.measure;

public class Uploader {
    public final MeasurementService service;
    public final int kind;

    public Uploader(MeasurementService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    public void init() {
    }
}
