/* Stand-in for a Kotlin coroutines internal that the copied flow code of app/flow names; members its callers use. */
package app.collector;

import app.continuation.SuspendContinuation;

public interface FlowCollector {
    Object emit(Object value, SuspendContinuation continuation);
}
