package tasks;

/** Stand-in: Play services tasks' cancel listener as the copied task runnables call it. */
public interface CancelListener {
    void onCanceled();
}
