package app.rx.internal;

import app.rx.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/** Atomic handling of a Disposable field; DISPOSED marks a field that was disposed. */
public enum DisposableHelper implements Disposable {
    DISPOSED;

    @Override
    public void dispose() {
    }

    /** Replaces the field's disposable, disposing the old one; disposes the new one if the field was disposed. */
    public static boolean set(AtomicReference field, Disposable disposable) {
        while (true) {
            Object current = field.get();
            if (current == DISPOSED) {
                if (disposable != null) {
                    disposable.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, disposable)) {
                if (current != null) {
                    ((Disposable) current).dispose();
                }
                return true;
            }
        }
    }

    /** Sets the field only once; a second disposable is disposed. */
    public static boolean setOnce(AtomicReference field, Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        if (!field.compareAndSet(null, disposable)) {
            disposable.dispose();
            return false;
        }
        return true;
    }

    public static boolean dispose(AtomicReference field) {
        Object current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    ((Disposable) current).dispose();
                }
                return true;
            }
        }
        return false;
    }
}
