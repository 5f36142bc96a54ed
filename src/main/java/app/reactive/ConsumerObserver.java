/*
 * Adapts two Consumer callbacks into an observer that is also a Disposable. The AtomicReference
 * holds the upstream Disposable, handed to DisposalState.setOnce in onSubscribe and cleared
 * through DisposalState in dispose. onNext and onError each store DISPOSED before calling their
 * consumer, so a delivered value or error ends the subscription.
 */
package app.reactive;

import observers.ResultObserver;

import com.google.android.gms.internal.play_billing.u0_2;

import app.rx.disposables.Disposable;
import disposal.DisposalState;
import errors.CompositeException;
import functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

import plugins.AppUtils;

public final class ConsumerObserver extends AtomicReference implements ResultObserver, Disposable {
    public final Consumer onErrorAction;
    public final Consumer onNextAction;

    public ConsumerObserver(Consumer onNext, Consumer onError) {
        this.onNextAction = onNext;
        this.onErrorAction = onError;
    }

    @Override
    public final void onNext(Object obj) {
        lazySet(DisposalState.DISPOSED);
        try {
            this.onNextAction.accept(obj);
        } catch (Throwable e) {
            u0_2.I0(e);
            AppUtils.reportError(e);
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        DisposalState.setOnce(this, disposable);
    }

    @Override
    public final void dispose() {
        DisposalState.dispose(this);
    }

    @Override
    public final void onError(Throwable error) {
        lazySet(DisposalState.DISPOSED);
        try {
            this.onErrorAction.accept(error);
        } catch (Throwable handlerError) {
            u0_2.I0(handlerError);
            // Reports the original error and the handler's own failure together so that neither
            // one is lost.
            AppUtils.reportError(new CompositeException(error, handlerError));
        }
    }
}
