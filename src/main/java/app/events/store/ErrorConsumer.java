package app.events.store;

import functions.Consumer;

/**
 * Error handler of the purchase query (kind 3): the query's failure is logged and dropped.
 */
public final class ErrorConsumer implements Consumer {

    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        if (error instanceof Throwable) {
            ((Throwable) error).printStackTrace();
        }
    }
}
