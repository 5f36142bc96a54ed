/*
 * Defers a subscription: when a scheduler runs the task, the observer is subscribed to the source
 * on that thread. dispose acts only through the public slot, disposing whatever it holds and
 * marking it disposed.
 */
package app.rx.operators;

import app.rx.AsyncSingle;
import app.rx.Observer;
import app.rx.disposables.Disposable;
import app.rx.disposables.DisposableSlot;
import app.rx.internal.DisposableHelper;

/** Subscribes the observer to the source when it runs (on a scheduler's thread). */
public final class SubscribeTask implements Runnable, Disposable {
    public final DisposableSlot slot = new DisposableSlot();
    private final Observer observer;
    private final AsyncSingle source;

    public SubscribeTask(Observer observer, AsyncSingle source) {
        this.observer = observer;
        this.source = source;
    }

    @Override
    public void run() {
        source.subscribe(observer);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(slot);
    }
}
