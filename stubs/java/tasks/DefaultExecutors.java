package tasks;

/** Stand-in: Play services tasks' shared executors. */
public final class DefaultExecutors {
    public static final TaskExecutor executor = new TaskExecutor();

    private DefaultExecutors() {
    }
}
