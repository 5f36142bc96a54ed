package app.taskutil;

import app.tasks.AsyncResult;

/** Stand-in: Play services tasks' completed-task factory. */
public final class Results {
    private Results() {
    }

    /** A task that succeeded with the value. */
    public static AsyncResult of(final Object value) {
        return new AsyncResult() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public Object getResult() {
                return value;
            }

            @Override
            public Exception getException() {
                return null;
            }
        };
    }
}
