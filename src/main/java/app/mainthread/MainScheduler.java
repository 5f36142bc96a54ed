/*
 * Exposes the Scheduler from MainThreadScheduler.get() through a static accessor; the class itself
 * cannot be instantiated.
 */
package app.mainthread;

import app.rx.Scheduler;
import app.rx.android.MainThreadScheduler;

public final class MainScheduler {
    private MainScheduler() {
    }

    public static Scheduler mainThread() {
        return MainThreadScheduler.get();
    }
}
