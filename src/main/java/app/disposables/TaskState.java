package app.disposables;

import app.rx.disposables.CompositeDisposable;

/** The name PurchaseManager gives CompositeDisposable. */
public final class TaskState extends CompositeDisposable {
    public TaskState(int initialCapacity) {
        super(initialCapacity);
    }
}
