package app.executor;

import app.rx.Scheduler;
import app.rx.disposables.Disposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs blocking work (database, network) on a growing pool of threads. */
public final class IoScheduler extends Scheduler {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public Disposable scheduleDirect(Runnable task) {
        Future<?> future = executor.submit(task);
        return () -> future.cancel(true);
    }
}
