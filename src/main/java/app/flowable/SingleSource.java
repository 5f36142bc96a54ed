/*
 * Computes one value with a Callable and emits it, or hands the observer to an OnSubscribe. In
 * both cases the observer first gets a Disposable that does nothing.
 */
package app.flowable;

import java.util.concurrent.Callable;

import app.reactive.Flowable;
import app.rx.Observer;

/** The value of a Callable, or what a Flowable.OnSubscribe hands its emitter. */
public final class SingleSource extends Flowable {
    private final Object source;

    public SingleSource(Object source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        observer.onSubscribe(() -> { });
        // Anything thrown by call() or by the OnSubscribe reaches the observer as onError instead
        // of escaping subscribe.
        try {
            if (source instanceof Callable) {
                observer.onNext(((Callable) source).call());
            } else {
                ((OnSubscribe) source).subscribe(observer);
            }
        } catch (Throwable e) {
            observer.onError(e);
        }
    }
}
