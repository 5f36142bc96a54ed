/*
 * Creates one shared IoScheduler when this holder class first loads.
 */
package app.scheduler;

import app.executor.IoScheduler;

public abstract class IoSchedulerHolder {
    public static final IoScheduler IO = new IoScheduler();
}
