package app.rx.sources;

import java.util.concurrent.Callable;

/** One source of a ListSource: the value of its Callable. */
public final class ItemWrapper {
    private final Callable source;

    public ItemWrapper(int kind, Object source) {
        this.source = (Callable) source;
    }

    public Object call() throws Exception {
        return source.call();
    }
}
