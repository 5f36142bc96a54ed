/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package app.coroutines;

import android.util.Log;

public final class SessionRepository {
    /** The "completing, waiting for children" state of a coroutine. */
    public static final Object UNDEFINED = new Object();

    private SessionRepository() {
    }

    /** The scope of a context: here the context itself. */
    public static Object createScope(CoroutineContext context) {
        return context;
    }

    public static Object getSession(CoroutineContext context) {
        return createScope(context);
    }

    /** Runs the block, when it is a Runnable, in the scope. */
    public static void launch(Object scope, Object block) {
        if (block instanceof Runnable) {
            ((Runnable) block).run();
        }
    }

    public static void observe(Object scope, Object block) {
        launch(scope, block);
    }

    public static Object unboxResult(Object state) {
        return state;
    }

    public static void logError(CoroutineContext context, Throwable error) {
        Log.e("SessionRepository", "Uncaught exception in a coroutine", error);
    }
}
