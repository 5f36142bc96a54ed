package app.rx.disposables;

/** A subscription or scheduled task that can be cancelled. */
public interface Disposable {
    void dispose();
}
