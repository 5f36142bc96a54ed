// Stand-in for a Firebase Analytics (measurement) internal: its worker.
package app.measure;

public class b0_2 {
    public final WorkQueue queue = new WorkQueue();

    public void s() {
    }

    public void p(Runnable task) {
        queue.post(task);
    }
}
