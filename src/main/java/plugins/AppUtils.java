package plugins;

/**
 * The global hook for errors that no observer can take.
 */
public final class AppUtils {

    /** Prints the error and hands it to the current thread's uncaught-exception handler. */
    public static void reportError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null.");
        }
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
