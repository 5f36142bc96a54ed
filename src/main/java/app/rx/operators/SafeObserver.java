/*
 * Moves one result from the upstream onto the scheduler's thread. The object is its own
 * AtomicReference slot: onSubscribe fills it once with the upstream disposable, onNext or onError
 * saves the result and schedules this Runnable, swapping the upstream disposable for the task's,
 * and run later delivers the saved result downstream.
 */
package app.rx.operators;

import app.rx.Observer;
import app.rx.Scheduler;
import app.rx.disposables.Disposable;
import app.rx.internal.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/** Hands the value or the error on to the downstream observer on the scheduler's thread. */
public final class SafeObserver extends AtomicReference<Disposable> implements Observer, Disposable, Runnable {
    private final Observer downstream;
    private final Scheduler scheduler;
    private Object value;
    private Throwable error;

    public SafeObserver(Observer downstream, Scheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // A second onSubscribe finds the slot taken, so its disposable is disposed and downstream
        // is not told again.
        if (DisposableHelper.setOnce(this, disposable)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object value) {
        this.value = value;
        DisposableHelper.set(this, scheduler.scheduleDirect(this));
    }

    @Override
    public void onError(Throwable error) {
        this.error = error;
        DisposableHelper.set(this, scheduler.scheduleDirect(this));
    }

    @Override
    public void run() {
        // An error takes priority over a saved value when both were set.
        if (error != null) {
            downstream.onError(error);
        } else {
            downstream.onNext(value);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
