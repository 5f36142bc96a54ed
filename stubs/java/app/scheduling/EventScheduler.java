/*
 * Only stores its parts; unlike datatransport's DefaultScheduler, it has no schedule method.
 */
package app.scheduling;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.backend.ResourceLoader;
import app.transport.ExecutorHolder;

/** Stand-in: datatransport's default scheduler: its worker, backend registry, work scheduler, event store and guard. */
public class EventScheduler implements ExecutorHolder {
    public static final Logger logger = Logger.getLogger("DefaultScheduler");
    public final Executor worker;
    public final ResourceLoader backendRegistry;
    public final Object workScheduler;
    public final Object eventStore;
    public final Object guard;

    public EventScheduler(Executor worker, ResourceLoader backendRegistry, Object workScheduler, Object eventStore, Object guard) {
        this.worker = worker;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
