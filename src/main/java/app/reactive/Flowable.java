/*
 * A single-value chain built on AsyncSingle. flatMap nests one subscription inside another.
 * subscribeOn and observeOn wrap the parent's results back into Flowable, so calls can keep
 * chaining. The two-consumer subscribe ends a chain with a ConsumerObserver, which serves as both
 * the receiver and the handle that cancels the chain.
 */
package app.reactive;

import app.functions.ValueMapper;
import app.rx.AsyncSingle;
import app.rx.Observer;
import app.rx.Scheduler;
import app.rx.disposables.Disposable;
import functions.Consumer;

/** The purchase-query chain: an AsyncSingle with flatMap and a subscribe to two consumers. */
public abstract class Flowable extends AsyncSingle {
    /**
     * Copied from AsyncSingle.bufferSize when the class is initialised; a later change to that
     * field is not seen here.
     */
    public static int bufferSize = AsyncSingle.bufferSize;

    /** The source a SingleSource subscribes to: it hands its one value or error to the emitter. */
    public interface OnSubscribe {
        void subscribe(Observer emitter) throws Exception;
    }

    /** Subscribes to the Flowable that the mapper makes of this one's value. */
    public final Flowable flatMap(ValueMapper mapper, int maxConcurrency, int bufferSize) {
        // Keeps a reference to the outer Flowable for the anonymous subclass, whose own this is
        // the new Flowable.
        Flowable source = this;
        return new Flowable() {
            @Override
            protected void subscribeActual(Observer observer) {
                source.subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Only the outer subscription's disposable reaches the downstream
                        // observer. The inner one is ignored below, so disposing stops the outer
                        // source but not an inner Flowable already subscribed.
                        observer.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(Object value) {
                        Flowable inner;
                        try {
                            // A mapper that throws, or that returns something other than a
                            // Flowable (a ClassCastException), ends the chain through onError, and
                            // no inner subscription is made.
                            inner = (Flowable) mapper.apply(value);
                        } catch (Throwable e) {
                            observer.onError(e);
                            return;
                        }
                        inner.subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(Object value) {
                                observer.onNext(value);
                            }

                            @Override
                            public void onError(Throwable error) {
                                observer.onError(error);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                    }
                });
            }
        };
    }

    @Override
    public final Flowable subscribeOn(Scheduler scheduler) {
        // Wrapping through of keeps the Flowable return type, so subscribe with two consumers
        // stays reachable after the scheduler steps.
        return of(super.subscribeOn(scheduler));
    }

    @Override
    public final Flowable observeOn(Scheduler scheduler) {
        return of(super.observeOn(scheduler));
    }

    /** Hands the value to onSuccess or the error to onError; the result cancels the chain. */
    public final Disposable subscribe(Consumer onSuccess, Consumer onError) {
        ConsumerObserver observer = new ConsumerObserver(onSuccess, onError);
        // With no scheduler in the chain, the value may already be delivered before the disposable
        // is returned.
        subscribe(observer);
        return observer;
    }

    private static Flowable of(AsyncSingle single) {
        return new Flowable() {
            @Override
            protected void subscribeActual(Observer observer) {
                single.subscribe(observer);
            }
        };
    }
}
