package app.policy;

import android.os.SystemClock;

/** Stand-in: datatransport's clocks: kind 1 is the uptime clock, any other kind the wall clock. */
public final class ResultPolicy {
    public final int kind;

    public ResultPolicy(int kind) {
        this.kind = kind;
    }

    public final long getTime() {
        return this.kind == 1 ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
    }
}
