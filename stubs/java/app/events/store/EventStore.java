/* Stand-in: datatransport's SQLite event store as the copied transport code builds and uses it. */
package app.events.store;

import android.content.Context;

import java.util.concurrent.Callable;

import app.queue.TaskQueue;

public class EventStore implements TaskQueue {

    public static int DEFAULT_MODE = 0;

    public final Context context;
    public final int mode;
    public final String name;

    public EventStore(Context context, int mode, String name) {
        this.context = context;
        this.mode = mode;
        this.name = name;
    }

    /**
     * Runs the section directly, without the database transaction that datatransport's SQLite
     * event store wraps it in.
     */
    @Override
    public Object runCriticalSection(Object section) {
        try {
            if (section instanceof Callable) {
                return ((Callable) section).call();
            }
            if (section instanceof Runnable) {
                ((Runnable) section).run();
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void post(Object section) {
        runCriticalSection(section);
    }
}
