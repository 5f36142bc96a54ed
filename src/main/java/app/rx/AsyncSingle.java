package app.rx;

import app.rx.operators.SafeObserver;
import app.rx.operators.SubscribeTask;
import app.rx.internal.DisposableHelper;

/** A source of one value (or an error) for an Observer. */
public abstract class AsyncSingle {
    public static int bufferSize = 128;

    protected abstract void subscribeActual(Observer observer);

    public final void subscribe(Observer observer) {
        subscribeActual(observer);
    }

    /** Subscribes to this source on the scheduler's thread. */
    public AsyncSingle subscribeOn(Scheduler scheduler) {
        AsyncSingle source = this;
        return new AsyncSingle() {
            @Override
            protected void subscribeActual(Observer observer) {
                SubscribeTask task = new SubscribeTask(observer, source);
                observer.onSubscribe(task);
                DisposableHelper.set(task.slot, scheduler.scheduleDirect(task));
            }
        };
    }

    /** Hands the value or the error on to the observer on the scheduler's thread. */
    public AsyncSingle observeOn(Scheduler scheduler) {
        AsyncSingle source = this;
        return new AsyncSingle() {
            @Override
            protected void subscribeActual(Observer observer) {
                source.subscribe(new SafeObserver(observer, scheduler));
            }
        };
    }
}
