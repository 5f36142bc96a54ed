/*
 * Static initialization reads the trampoline, single, IO and computation scheduler holders in that
 * order. Each read loads that holder class and requires its instance to be non-null. Any failure
 * is passed through ErrorWrapper.wrap and rethrown, so initialization of this class fails. The IO
 * instance is kept as defaultScheduler.
 */
package app.scheduler;

import app.errors.ErrorWrapper;
import app.executor.IoScheduler;
import app.executor.SchedulerFlags;

import java.util.Objects;

public abstract class Schedulers {
    public static final IoScheduler defaultScheduler;
    static {
        try {
            Objects.requireNonNull(TrampolineSchedulerHolder.trampoline, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ErrorWrapper.wrap(e);
        }
        try {
            Objects.requireNonNull(SingleSchedulerHolder.single, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ErrorWrapper.wrap(e);
        }
        IoScheduler scheduler;
        try {
            scheduler = IoSchedulerHolder.IO;
            Objects.requireNonNull(scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ErrorWrapper.wrap(e);
        }
        defaultScheduler = scheduler;
        int flags = SchedulerFlags.DEFAULT;
        try {
            Objects.requireNonNull(ComputationSchedulerHolder.COMPUTATION, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ErrorWrapper.wrap(e);
        }
    }
}
