// Stand-in for a Firebase Analytics (measurement) internal: the first-open throttle.
package app.measure;

public class Throttle {
    public final PreferencesHolder prefs;
    public final long delay;

    public Throttle(PreferencesHolder prefs, long delay) {
        this.prefs = prefs;
        this.delay = delay;
    }
}
