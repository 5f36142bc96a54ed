/*
 * Delivers a single success value to a DownloadProgressListener, with the error, complete and
 * subscribe actions taken from DefaultCallbacks. The AtomicReference holds the upstream Disposable
 * until onComplete or onError stores DISPOSED, and isDisposed compares against that marker. After
 * that, success and complete events are dropped, while errors go to reportError. A failure in the
 * success listener disposes the upstream and is routed to onError.
 */
package app.reactive;

import actions.ResultPolicy;

import hooks.SubscribeHook;

import observers.StreamObserver;

import app.billing.sync.DownloadProgressListener;

import callbacks.DefaultCallbacks;

import com.google.android.gms.internal.play_billing.u0_2;

import functions.Consumer;

import app.rx.disposables.Disposable;
import disposal.DisposalState;
import errors.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import plugins.AppUtils;

public final class SafeSingleObserver extends AtomicReference implements StreamObserver, Disposable {
    public final ResultPolicy onCompleteAction;
    public final Consumer onErrorAction;
    public final DownloadProgressListener onSuccessAction;
    public final SubscribeHook onSubscribeAction;

    public SafeSingleObserver(DownloadProgressListener onSuccess) {
        this.onSuccessAction = onSuccess;
        this.onErrorAction = DefaultCallbacks.errorHandler;
        this.onCompleteAction = DefaultCallbacks.completeAction;
        this.onSubscribeAction = DefaultCallbacks.subscribeAction;
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposalState.DISPOSED);
            try {
                this.onCompleteAction.getClass();
            } catch (Throwable error) {
                u0_2.I0(error);
                AppUtils.reportError(error);
            }
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        if (!isDisposed()) {
            try {
                this.onSuccessAction.accept(obj);
            } catch (Throwable error) {
                u0_2.I0(error);
                ((Disposable) get()).dispose();
                onError(error);
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        if (DisposalState.setOnce(this, disposable)) {
            try {
                this.onSubscribeAction.getClass();
            } catch (Throwable error) {
                u0_2.I0(error);
                disposable.dispose();
                onError(error);
            }
        }
    }

    @Override
    public final void dispose() {
        DisposalState.dispose(this);
    }

    public final boolean isDisposed() {
        return get() == DisposalState.DISPOSED;
    }

    @Override
    public final void onError(Throwable error) {
        if (!isDisposed()) {
            lazySet(DisposalState.DISPOSED);
            try {
                this.onErrorAction.accept(error);
            } catch (Throwable handlerError) {
                u0_2.I0(handlerError);
                AppUtils.reportError(new CompositeException(error, handlerError));
            }
        } else {
            // Once disposed there is no handler left to run, so the error is passed to reportError
            // instead of being dropped.
            AppUtils.reportError(error);
        }
    }
}
