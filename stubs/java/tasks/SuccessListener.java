package tasks;

/** Stand-in: Play services tasks' completion listener as the copied task runnables call it. */
public interface SuccessListener {
    void onComplete(ResultTask task);
}
