package app.exec;

import java.util.concurrent.Executor;

/** Stand-in: the Play services tasks' direct executor; runs each command on the calling thread. */
public final class CompletionCallback implements Executor {
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
