/*
 * Two-argument fold step that ignores the element and returns the state plus one; for example,
 * state 4 gives 5. A non-Number state throws ClassCastException.
 */
package app.flow;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class IncrementFunction extends Lambda implements Function2 {

    public static final IncrementFunction INSTANCE = new IncrementFunction(2);

    public IncrementFunction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object state, Object element) {
        return ((Number) state).intValue() + 1;
    }
}
