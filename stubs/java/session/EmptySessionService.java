/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package session;

import app.coroutines.EmptyCoroutineContext;

public final class EmptySessionService {
    public static final EmptyCoroutineContext INSTANCE = EmptyCoroutineContext.INSTANCE;

    private EmptySessionService() {
    }
}
