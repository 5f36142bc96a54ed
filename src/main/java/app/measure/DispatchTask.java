/*
 * Packs two kinds of deferred work into one Runnable, chosen by kind, which each constructor
 * fixes. Kind 0 applies a session state to a SessionTracker and records the transition; kind 1
 * forwards a screen change to a ScreenTracker. The generic first, second and component fields are
 * cast back in run, so each constructor's argument types must match its branch.
 */
package app.measure;

import com.google.android.gms.internal.measurement.n4_2;

public final class DispatchTask implements Runnable {
    public final int kind;

    public final long time;

    public final boolean flag;

    /**
     * Holds the SessionState for kind 0 and the first ScreenInfo for kind 1; second holds the
     * previous state or the other screen.
     */
    public final Object first;

    public final Component component;

    public final Object second;

    public DispatchTask(SessionTracker tracker, SessionState state, long time, boolean flag, SessionState previous) {
        this.kind = 0;
        this.first = state;
        this.time = time;
        this.flag = flag;
        this.second = previous;
        this.component = tracker;
    }

    public DispatchTask(ScreenTracker screenTracker, ScreenInfo screen, ScreenInfo otherScreen, long time, boolean flag) {
        this.kind = 1;
        this.first = screen;
        this.second = otherScreen;
        this.time = time;
        this.flag = flag;
        this.component = screenTracker;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SessionTracker tracker = (SessionTracker) this.component;
                SessionState state = (SessionState) this.first;
                tracker.setCurrent(state);
                boolean z = this.flag;
                // Passes false where DeferredTask passes true, and no updateSession call precedes
                // it.
                SessionTracker.recordTransition(tracker, state, this.time, false, z);
                n4_2.a();
                if (tracker.core.config.isEnabled(null, Flags.screenTransition)) {
                    SessionTracker.reportPrevious(tracker, state, (SessionState) this.second);
                }
                return;
            }
            // Any kind other than 0 is treated as a screen change; only the second constructor
            // produces such a value.
            default: {
                ScreenTracker screenTracker = (ScreenTracker) this.component;
                ScreenInfo screen = (ScreenInfo) this.first;
                ScreenInfo otherScreen = (ScreenInfo) this.second;
                boolean bl = this.flag;
                screenTracker.onScreenChange(screen, otherScreen, this.time, bl, null);
                return;
            }
        }
    }
}
