/*
 * Publishes the shared emit reference as emitter after FunctionMarker.mark(3, ...) runs on it at
 * class load.
 */
package app.flow;

import app.functions.Function3;
import app.lambda.FunctionMarker;

public abstract class EmitFunctions {
    public static final Function3 emitter;

    static {
        EmitFunctionReference reference = EmitFunctionReference.emitReference;
        FunctionMarker.mark(3, reference);
        emitter = reference;
    }
}
