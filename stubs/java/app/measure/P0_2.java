// Stand-in for a Firebase Analytics (measurement) internal: the app-side service client.
package app.measure;

public class P0_2 {
    public B d;
    public final G_2 logger = new G_2();
    public final PreferencesHolder prefs;
    public final Value appInstanceId = new Value();
    public final ServiceUtils utils;

    public P0_2(AppMeasurementImpl impl) {
        this.prefs = new PreferencesHolder(impl);
        this.utils = new ServiceUtils(impl);
    }

    public G_2 d() {
        return logger;
    }

    public PreferencesHolder e() {
        return prefs;
    }

    public ServiceUtils f() {
        return utils;
    }

    public Value h() {
        return appInstanceId;
    }

    public void y() {
    }

    /** A cached value (the app instance id). */
    public static final class Value {
        public Object value;

        public void s(Object value) {
            this.value = value;
        }

        public void h(Object value) {
            this.value = value;
        }
    }
}
