package disposal;

import app.rx.disposables.Disposable;
import app.rx.internal.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/** The name the app.reactive observers give DisposableHelper. */
public final class DisposalState {
    public static final DisposableHelper DISPOSED = DisposableHelper.DISPOSED;

    private DisposalState() {
    }

    public static boolean setOnce(AtomicReference field, Disposable disposable) {
        return DisposableHelper.setOnce(field, disposable);
    }

    public static boolean dispose(AtomicReference field) {
        return DisposableHelper.dispose(field);
    }
}
