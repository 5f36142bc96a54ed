/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package scopes;

public interface ScopedTask {
    Object completeWith(Object result);
}
