/*
 * Emits its fixed value synchronously: the observer gets a no-op disposable first, then onNext
 * with the item.
 */
package app.rx.single;

import app.rx.AsyncSingle;
import app.rx.Observer;

/** Hands one given value to its observer. */
public final class JustSingle extends AsyncSingle {
    private final Object item;

    public JustSingle(Object item) {
        this.item = item;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        observer.onSubscribe(() -> { });
        observer.onNext(item);
    }
}
