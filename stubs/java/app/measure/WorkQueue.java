// Stand-in for a Firebase Analytics (measurement) internal: its worker queue (runs tasks on one background thread).
package app.measure;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void ensureOn() {
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
