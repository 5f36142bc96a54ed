package app.rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the one Disposable of a scheduled task (set through DisposableHelper). */
public final class DisposableSlot extends AtomicReference<Disposable> {
}
