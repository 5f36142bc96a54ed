/*
 * One shared Scheduler posts tasks to a Handler on the main looper and cancels a task by removing
 * its pending callback.
 */
package app.rx.android;

import android.os.Handler;
import android.os.Looper;

import app.rx.Scheduler;
import app.rx.disposables.Disposable;

/** Runs tasks on the main thread. */
public final class MainThreadScheduler extends Scheduler {
    private static final MainThreadScheduler MAIN = new MainThreadScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Scheduler get() {
        return MAIN;
    }

    @Override
    public Disposable scheduleDirect(Runnable task) {
        handler.post(task);
        // Cancelling removes the task only while it is still queued; a task that has already
        // started runs to its end.
        return () -> handler.removeCallbacks(task);
    }
}
