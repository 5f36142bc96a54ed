/* Stand-in for the kotlinx dispatcher that the copied LimitedDispatcher branch of TaskRunner hands its worker back to. */
package executors;

public class SerialExecutor {
    /** Whether a dispatch is needed, so that the worker should yield. */
    public boolean isIdle() {
        return true;
    }

    /** Runs the worker of the queue again. */
    public void execute(Object queue, Runnable worker) {
        worker.run();
    }
}
