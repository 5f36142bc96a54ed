package app.tasks;

/** Stand-in: a Play services task as the copied RPC converter reads it. */
public abstract class AsyncResult {
    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();
}
