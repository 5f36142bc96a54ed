/* Stand-in: kotlinx-coroutines' limited dispatcher, whose worker the copied TaskRunner branch runs. */
package dispatch;

import java.util.concurrent.ConcurrentLinkedQueue;

import executors.SerialExecutor;

public class WorkerQueue {

    public SerialExecutor executor;
    public final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** The next queued task, or null. */
    public Runnable poll() {
        return tasks.poll();
    }
}
