/* Stand-in: datatransport's WorkScheduler, which the copied transport code only passes on. */
package app.events.store;

public interface Dispatcher {
}
