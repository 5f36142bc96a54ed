package app.dragsort;

/**
 * Touch callback of a row's drag handle: enableDrag on touch-down lets the list start a drag,
 * clearState on touch-up or cancel.
 */
public interface DragCallback {
    void enableDrag();

    void clearState();
}
