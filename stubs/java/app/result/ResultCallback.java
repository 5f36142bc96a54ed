package app.result;

/** Stand-in: androidx activity's result callback as the copied registry branch calls it. */
public interface ResultCallback {
    void onResult(Object result);
}
