package app.errors;

/**
 * Turns a Throwable into something a caller can throw without declaring it: an Error is thrown
 * as it is, a RuntimeException is returned as it is, anything else is wrapped.
 */
public final class ErrorWrapper {

    public static RuntimeException wrap(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
