/* Stand-in for a Kotlin coroutines internal that the copied flow code of app/flow names; members its callers use. */
package app.functions;

import app.continuation.SuspendContinuation;

public interface Function3 {
    Object invoke(Object p1, Object p2, SuspendContinuation p3);
}
