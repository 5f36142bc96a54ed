/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package session;

import app.coroutines.CoroutineContext;

public interface SessionService extends CoroutineContext {
}
