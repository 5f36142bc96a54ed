package app.emoji;

import app.queue.TaskQueue;

/** Stand-in: datatransport's work initializer; DispatchTask 0 reads its queue. */
public final class PurchaseService2 {
    public TaskQueue taskQueue;
}
