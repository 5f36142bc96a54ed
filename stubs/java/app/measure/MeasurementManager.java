// Stand-in for a Firebase Analytics (measurement) internal: the trigger registration manager.
package app.measure;

public class MeasurementManager {
    public final EventProcessor processor = new EventProcessor();
    public final G_2 logger = new G_2();
    public boolean triggerInFlight;

    public void ensureWorkerThread() {
    }

    public G_2 getLogger() {
        return logger;
    }

    public void registerNextTrigger() {
    }
}
