// Stand-in for a Firebase Analytics (measurement) internal: its session monitor.
package app.measure;

public class SessionMonitor {
    public final SessionTracker tracker = new SessionTracker();
}
