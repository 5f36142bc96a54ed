// Stand-in for a Firebase Analytics (measurement) internal: its session manager.
package app.measure;

import java.util.concurrent.atomic.AtomicBoolean;

public class SessionManager {
    public AppMeasurement app;
    public boolean isBackgrounded;
    public final EventSender sender = new EventSender();
    public final AtomicBoolean flag = new AtomicBoolean();
    public final G_2 logger = new G_2();
    public final Analytics analytics = new Analytics();

    public Analytics getAnalytics() {
        return analytics;
    }

    public G_2 getLogger() {
        return logger;
    }

    public SessionManager getSettings() {
        return this;
    }

    public void stopTimers() {
    }
}
