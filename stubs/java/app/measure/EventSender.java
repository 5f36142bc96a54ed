// Stand-in for a Firebase Analytics (measurement) internal: its session upload scheduler.
package app.measure;

public class EventSender {
    public final Scheduler scheduler = new Scheduler(null);

    public void sendUpdate(boolean force, boolean background, long time) {
    }
}
