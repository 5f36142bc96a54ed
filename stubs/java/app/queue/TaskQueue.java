/* Stand-in: datatransport's SynchronizationGuard, which the copied transport code only passes on and casts. */
package app.queue;

public interface TaskQueue {

    /** Runs the section (a Callable or Runnable) and returns its result. */
    Object runCriticalSection(Object section);
}
