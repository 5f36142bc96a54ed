/*
 * Bridges a platform OutcomeReceiver callback to a Kotlin continuation. The inherited
 * AtomicBoolean records whether an outcome has arrived, so whichever of onResult or onError comes
 * first resumes the continuation and any later call is dropped.
 */
package app.compat;

import android.os.OutcomeReceiver;

import app.base.AppUtils;

import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationOutcomeReceiver<R, E extends Throwable> extends AtomicBoolean implements OutcomeReceiver<R, E> {
    public final Continuation continuation;

    public ContinuationOutcomeReceiver(Continuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    public void onResult(R result) {
        // compareAndSet flips false to true only once; a second result or error sees true and is
        // ignored, since a continuation may be resumed only once.
        if (this.compareAndSet(false, true)) {
            continuation.resumeWith(result);
        }

    }

    public void onError(E error) {
        if (this.compareAndSet(false, true)) {
            // An error resumes the continuation with the value AppUtils.failure builds from the
            // throwable.
            continuation.resumeWith(AppUtils.failure((Throwable)error));
        }

    }


    @Override
    public String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + this.get() + ")";
    }
}
