package app.store;

import app.scheduling.EventScheduler;
import app.transport.TransportContext;
import app.transport.TransportEvent;

/** Stand-in: datatransport's "persist the event, then schedule its upload" section (billing/sync/BackgroundTask case 2); no event store or uploader exists here, so it only holds them. */
public final class PersistEventSection implements Runnable {
    public final EventScheduler scheduler;
    public final TransportContext context;
    public final TransportEvent event;

    public PersistEventSection(EventScheduler scheduler, TransportContext context, TransportEvent event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    @Override
    public void run() {
    }
}
