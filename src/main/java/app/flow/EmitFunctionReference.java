/*
 * Function-reference object that represents FlowCollector.emit as a three-argument function. The
 * shared emitReference instance records the owner class, the name and the JVM signature. invoke
 * casts its first argument to FlowCollector and forwards the value and the continuation to emit.
 */
package app.flow;

import app.collector.FlowCollector;
import app.continuation.SuspendContinuation;
import app.functions.Function3;
import app.lambda.FunctionReference;

public final class EmitFunctionReference extends FunctionReference implements Function3 {

    public static final EmitFunctionReference emitReference = new EmitFunctionReference(3, FlowCollector.class, "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p1, Object p2, SuspendContinuation p3) {
        return ((FlowCollector) p1).emit(p2, p3);
    }
}
