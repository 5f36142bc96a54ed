package app.tasks;

/** Stand-in: Play services tasks' success continuation in the copied RPC converter. */
public interface ResultFactory {
    AsyncResult toResult(Object value);
}
