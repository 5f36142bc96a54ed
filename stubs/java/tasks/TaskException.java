package tasks;

/** Stand-in: Play services tasks' unchecked wrapper of a task's failure. */
public class TaskException extends RuntimeException {
    public TaskException(Throwable cause) {
        super(cause);
    }
}
