package app.messaging2;

import android.app.Service;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in: firebase-messaging's EnhancedIntentService as the copied branches see it (its timeout,
 * executor and intent handler are package-private in the library).
 */
public abstract class EnhancedIntentService extends Service {
    public static int o = 20;
    public final ExecutorService j = Executors.newSingleThreadExecutor();

    /** Handles one delivered intent. */
    public abstract void c(Intent intent);
}
