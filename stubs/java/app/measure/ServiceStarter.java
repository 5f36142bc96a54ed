// Stand-in for a Firebase Analytics (measurement) internal: the service starter component.
package app.measure;

public class ServiceStarter {
    public final AppMeasurementImpl impl;

    public ServiceStarter(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    public void start() {
    }
}
