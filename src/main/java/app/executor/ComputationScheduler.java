/*
 * Runs each scheduled task on a fixed pool with one thread per available processor, and hands back
 * a Disposable that cancels the task's Future with interruption.
 */
package app.executor;

import app.rx.Scheduler;
import app.rx.disposables.Disposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs computation on one thread per processor. */
public final class ComputationScheduler extends Scheduler {
    private final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    @Override
    public Disposable scheduleDirect(Runnable task) {
        Future<?> future = executor.submit(task);
        // Disposing a finished task does nothing; a running task only stops if it responds to the
        // interrupt.
        return () -> future.cancel(true);
    }
}
