package app.emoji;

import java.util.concurrent.ThreadFactory;

/**
 * Stand-in: emoji2 initializer's thread factory, as SalesUpdater uses it.
 * Makes background threads that carry the given name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.name);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
