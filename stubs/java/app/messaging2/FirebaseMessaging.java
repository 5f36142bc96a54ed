package app.messaging2;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in: firebase-messaging's FirebaseMessaging as the copied connectivity branch sees it (its
 * context and delayed task queue are not public in the library).
 */
public final class FirebaseMessaging {
    private static final ScheduledExecutorService syncExecutor = Executors.newSingleThreadScheduledExecutor();
    public final Context context;

    public FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** Runs the task after the given delay in seconds. */
    public static void b(Runnable task, long delaySeconds) {
        syncExecutor.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }
}
