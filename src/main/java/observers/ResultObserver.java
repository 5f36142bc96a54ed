package observers;

/** The name ConsumerObserver gives app.rx.Observer. */
public interface ResultObserver extends app.rx.Observer {
}
