package app.rx.disposables;

/** The name TrackListFragment gives CompositeDisposable. */
public final class DisposableBag extends CompositeDisposable {
    public DisposableBag(int initialCapacity) {
        super(initialCapacity);
    }
}
