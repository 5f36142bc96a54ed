package app.task;

import java.util.ArrayDeque;

import tasks.ExecutorWrapper;
import tasks.ResultTask;

/** Stand-in: Play services tasks' listener queue of one task; each entry is delivered once. */
public final class TaskQueue {
    private final ArrayDeque queue = new ArrayDeque();

    public final synchronized void enqueue(Object listenerWrapper) {
        this.queue.add(listenerWrapper);
    }

    public final void flush(ResultTask task) {
        while (true) {
            ExecutorWrapper wrapper;
            synchronized (this) {
                wrapper = (ExecutorWrapper) this.queue.poll();
            }
            if (wrapper == null) {
                return;
            }
            wrapper.deliver(task);
        }
    }
}
