/*
 * Wraps a source Flowable so that each value it emits passes through a ValueMapper before it
 * reaches the subscriber. Subscription and errors go straight through. With ResultMapper kind 16,
 * for example, any emitted value is replaced by the query's PurchaseInfo.
 */
package app.flowable;

import app.functions.ValueMapper;
import app.reactive.Flowable;
import app.rx.Observer;
import app.rx.disposables.Disposable;

/** Hands on the mapper's result of the source's value. */
public final class MapSource extends Flowable {
    private final Flowable source;
    private final ValueMapper mapper;

    public MapSource(Flowable source, ValueMapper mapper, int kind) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        source.subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                observer.onSubscribe(disposable);
            }

            @Override
            public void onNext(Object value) {
                Object mapped;
                // A mapper that throws is reported through onError in place of that value, and
                // nothing is passed on for it.
                try {
                    mapped = mapper.apply(value);
                } catch (Throwable e) {
                    observer.onError(e);
                    return;
                }
                observer.onNext(mapped);
            }

            @Override
            public void onError(Throwable error) {
                observer.onError(error);
            }
        });
    }
}
