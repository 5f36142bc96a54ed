/* Stand-in for a Kotlin coroutines internal that the copied flow code of app/flow names; members its callers use. */
package app.lambda;

import kotlin.jvm.internal.TypeIntrinsics;

public final class FunctionMarker {
    private FunctionMarker() {
    }

    /** Checks that fn is a function of the given arity before it is used as one. */
    public static Object mark(int arity, Object fn) {
        return TypeIntrinsics.beforeCheckcastToFunctionOfArity(fn, arity);
    }
}
