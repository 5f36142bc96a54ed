/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package app.sessionupdate;

public final class SessionUpdate {
    public SessionUpdate(String sessionId, Object continuation) {
    }
}
