/*
 * Cancellation thrown to stop a flow once no more elements are needed; it carries the FlowOwner
 * that aborted it.
 */
package app.flow;

import app.owner.FlowOwner;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {

    /**
     * Transient, so the owner is not serialized with the exception.
     */
    public final transient FlowOwner owner;

    public AbortFlowException(FlowOwner owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    // No stack trace is captured for this exception.
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
