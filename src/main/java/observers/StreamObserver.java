package observers;

import app.rx.disposables.Disposable;

/** An observer of zero or one value. */
public interface StreamObserver {
    void onSubscribe(Disposable disposable);

    void onSuccess(Object value);

    void onError(Throwable error);

    void onComplete();
}
