package tasks;

/** Stand-in: Play services tasks' success continuation; it returns the task to follow. */
public interface ResultContinuation {
    ResultTask then(Object result) throws Exception;
}
