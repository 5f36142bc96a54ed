// Stand-in for a Firebase Analytics (measurement) internal: the service-side scion.
package app.measure;

public class AppMeasurement {
    public final FeatureConfig config = new FeatureConfig();
    public EventStore eventStore;
    public Trigger trigger;
    public HostActivity host;

    public static void checkEventStore(EventStore store) {
        check(store);
    }

    public static void checkTrigger(Trigger trigger) {
        check(trigger);
    }

    public static void checkHost(HostActivity host) {
        check(host);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
