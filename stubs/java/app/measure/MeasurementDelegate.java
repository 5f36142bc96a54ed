// Stand-in for a Firebase Analytics (measurement) internal: the conditional-property fetcher.
package app.measure;

public class MeasurementDelegate extends EventHolder {
    public MeasurementClient client;
    public final G_2 logger = new G_2();
    public final BundleSender propertyStore = new BundleSender(null);

    public void signalCompletion() {
    }

    public G_2 getLogger() {
        return logger;
    }

    public BundleSender getPropertyStore() {
        return propertyStore;
    }
}
