/*
 * Singleton continuation that reports the empty coroutine context and ignores whatever result it
 * is resumed with.
 */
package app.flow;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation instance = new EmptyContinuation();

    @Override
    public final CoroutineContext getContext() {
          return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object o) { }
}
