package app.rx;

import app.rx.disposables.Disposable;

/** Receives the one value or the error of an AsyncSingle or Flowable chain. */
public interface Observer {
    void onSubscribe(Disposable disposable);

    void onNext(Object value);

    void onError(Throwable error);
}
