/*
 * Creates one shared ComputationScheduler when this holder class first loads.
 */
package app.scheduler;

import app.executor.ComputationScheduler;

public abstract class ComputationSchedulerHolder {
    public static final ComputationScheduler COMPUTATION = new ComputationScheduler();
}
