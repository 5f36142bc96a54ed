package app.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Stand-in: the measurement library's wait for a future; interrupts are kept for after the wait. */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static Object awaitDone(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
