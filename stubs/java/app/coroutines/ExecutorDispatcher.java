/* Stand-in for the kotlinx dispatcher that wraps an Executor, made by the copied DispatcherFactory. */
package app.coroutines;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements Executor {
    private final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
