package app.transport;

import java.util.concurrent.Executor;

import app.backend.ResourceLoader;
import app.scheduling.EventScheduler;

/** Stand-in: datatransport's default scheduler as the copied transport builds it. */
public class TransportExecutor extends EventScheduler {
    public TransportExecutor(Executor worker, ResourceLoader backendRegistry, Object workScheduler, Object eventStore, Object guard) {
        super(worker, backendRegistry, workScheduler, eventStore, guard);
    }
}
