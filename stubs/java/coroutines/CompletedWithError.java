/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package coroutines;

public final class CompletedWithError {
    public final Throwable cause;

    public CompletedWithError(Throwable cause, boolean handled) {
        this.cause = cause;
    }
}
