// Stand-in for a Firebase Analytics (measurement) internal: the pending-upload counter.
package app.measure;

public class PendingCounter {
    public long pendingSince;

    public void flush() {
    }
}
