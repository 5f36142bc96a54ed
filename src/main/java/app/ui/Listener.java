package app.ui;

/**
 * Result of the storage permission request.
 */
public interface Listener {

    void onResult(boolean granted);
}
