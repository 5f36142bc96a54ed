// Stand-in for a Firebase Analytics (measurement) internal: its scheduled batch runnable.
package app.measure;

public class BatchRunner implements Runnable {
    public final WorkQueue queue = new WorkQueue();

    @Override
    public void run() {
    }

    public WorkQueue queue() {
        return queue;
    }
}
