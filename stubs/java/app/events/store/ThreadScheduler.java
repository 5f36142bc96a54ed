/* Stand-in: datatransport's ClientHealthMetricsStore, which the copied transport code only passes on. */
package app.events.store;

public interface ThreadScheduler {
}
