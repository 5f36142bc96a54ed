/*
 * Builds one value from several sources synchronously during subscription. The observer first gets
 * a no-op disposable, then each ItemWrapper is called in list order and its value lands in an
 * array, and the zipper's result of that array goes to onNext.
 */
package app.rx.operators;

import java.util.List;

import app.functions.ValueMapper;
import app.rx.AsyncSingle;
import app.rx.Observer;
import app.rx.sources.ItemWrapper;

/** Runs each source in turn and hands the zipper's result of all their values (an Object[]) on. */
public final class ListSource extends AsyncSingle {
    private final List<ItemWrapper> sources;
    private final ValueMapper zipper;

    public ListSource(List<ItemWrapper> sources, ValueMapper zipper) {
        this.sources = sources;
        this.zipper = zipper;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        observer.onSubscribe(() -> { });
        Object result;
        try {
            Object[] values = new Object[sources.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = sources.get(i).call();
            }
            // A throw from any source or from the zipper ends the run in onError, so onNext is
            // never reached and later sources are not called.
            result = zipper.apply(values);
        } catch (Throwable e) {
            observer.onError(e);
            return;
        }
        observer.onNext(result);
    }
}
