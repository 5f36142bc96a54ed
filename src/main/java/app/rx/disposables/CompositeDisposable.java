/*
 * Collects disposables under a lock until the first dispose(), then disposes each one once.
 * Anything added later is disposed immediately.
 */
package app.rx.disposables;

import java.util.ArrayList;
import java.util.List;

/** Holds disposables so that they can be disposed together; one added after dispose() is disposed at once. */
public class CompositeDisposable implements Disposable {
    public volatile boolean finished;
    private final List<Disposable> disposables = new ArrayList<>();

    public CompositeDisposable(int initialCapacity) {
    }

    public boolean add(Disposable disposable) {
        synchronized (this) {
            if (!finished) {
                disposables.add(disposable);
                return true;
            }
        }
        // This runs outside the lock, so a disposable whose dispose() calls back into this object
        // cannot block on it.
        disposable.dispose();
        return false;
    }

    @Override
    public void dispose() {
        List<Disposable> toDispose;
        synchronized (this) {
            // A second dispose() returns here, so no disposable is disposed twice.
            if (finished) {
                return;
            }
            finished = true;
            // The list is copied and cleared under the lock and disposed after it is released. An
            // add() racing with dispose() either lands in the copy or sees finished and disposes
            // its own item.
            toDispose = new ArrayList<>(disposables);
            disposables.clear();
        }
        for (Disposable disposable : toDispose) {
            disposable.dispose();
        }
    }
}
