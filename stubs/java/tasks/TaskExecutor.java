package tasks;

import java.util.concurrent.Executor;

/** Stand-in: Play services tasks' direct executor; runs each command on the calling thread. */
public final class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
