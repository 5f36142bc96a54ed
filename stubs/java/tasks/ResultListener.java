package tasks;

/** Stand-in: Play services tasks' success listener as the copied task runnables call it. */
public interface ResultListener {
    void onSuccess(Object result);
}
