package tasks;

/** Stand-in: Play services tasks' failure listener as the copied task runnables call it. */
public interface FailureListener {
    void onFailure(Exception exception);
}
