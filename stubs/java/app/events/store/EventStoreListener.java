/* Stand-in: the billing library's response listener that the copied billing branch calls. */
package app.events.store;

public interface EventStoreListener {

    void onEventResult(Object billingResult, Object list);
}
