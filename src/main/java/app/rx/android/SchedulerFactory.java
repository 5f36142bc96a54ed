/*
 * Hands callers the shared main-thread scheduler.
 */
package app.rx.android;

import app.rx.Scheduler;

public final class SchedulerFactory {
    private SchedulerFactory() {
    }

    /** The main-thread scheduler. */
    public static Scheduler create() {
        return MainThreadScheduler.get();
    }
}
