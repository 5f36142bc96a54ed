/*
 * Started-only service: onBind returns null, so it cannot be bound, and onCreate runs
 * TaskRunnable2 with 18 on a new thread.
 */
package jp.co.pelrono.gogakuplayer.start;

import app.bookmarks.TaskRunnable2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StartService extends Service {

    public static final int NONE = 0;

    @Override
    public final void onCreate() {
        new Thread(new TaskRunnable2(18, this)).start();
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return null;
    }
}
