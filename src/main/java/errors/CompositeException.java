package errors;

/** An error together with the error its handler threw. */
public final class CompositeException extends RuntimeException {
    public CompositeException(Throwable error, Throwable handlerError) {
        super(error);
        addSuppressed(handlerError);
    }
}
