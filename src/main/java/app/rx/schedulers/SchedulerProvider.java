/*
 * Exposes Schedulers.defaultScheduler under the static name io; the class cannot be instantiated.
 */
package app.rx.schedulers;

import app.rx.Scheduler;
import app.scheduler.Schedulers;

public final class SchedulerProvider {
    /** The IO scheduler, Schedulers.defaultScheduler. */
    public static final Scheduler io = Schedulers.defaultScheduler;

    private SchedulerProvider() {
    }
}
