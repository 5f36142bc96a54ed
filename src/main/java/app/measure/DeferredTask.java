/*
 * Applies a session transition later, on whatever thread runs it, from values captured at
 * construction. It installs the new state, updates the session with the captured elapsed time and
 * records the transition. It then reports the previous state when the screen-transition flag is
 * enabled.
 */
package app.measure;

import com.google.android.gms.internal.measurement.n4_2;

public final class DeferredTask implements Runnable {
    public final SessionState current;

    public final SessionTracker tracker;

    public final long elapsedTime;

    public final long eventTime;

    public final boolean shouldLog;

    public final SessionState previous;

    public DeferredTask(SessionTracker tracker, SessionState current, long elapsedTime, long eventTime, boolean shouldLog, SessionState previous) {
        this.current = current;
        this.elapsedTime = elapsedTime;
        this.eventTime = eventTime;
        this.shouldLog = shouldLog;
        this.previous = previous;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        SessionTracker tracker = this.tracker;
        SessionState current = this.current;
        tracker.setCurrent(current);
        tracker.updateSession(false, this.elapsedTime);
        boolean z = this.shouldLog;
        // The fourth argument is true here, while DispatchTask kind 0 passes false and skips
        // updateSession.
        SessionTracker.recordTransition(tracker, current, this.eventTime, true, z);
        n4_2.a();
        if (tracker.core.config.isEnabled(null, Flags.screenTransition)) {
            SessionTracker.reportPrevious(tracker, current, this.previous);
        }
    }
}
