/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package app.sessionlifecycle;

public final class SessionCallback {
    public SessionCallback(Object client, Object pendingMessages, Object continuation) {
    }
}
