// Stand-in for a Firebase Analytics (measurement) internal: its trigger and event store.
package app.measure;

public class EventStore {
    public long count;

    public void init() {
    }

    public long getCount() {
        return count;
    }

    public void reset() {
        count = 0;
    }
}
