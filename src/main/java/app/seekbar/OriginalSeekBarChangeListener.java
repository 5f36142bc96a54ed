package app.seekbar;

/**
 * Listener of OriginalSeekBar. action is 0 on touch-down, 1 on up or cancel and 2 on move;
 * distance is the finger's vertical distance from the bar.
 */
public interface OriginalSeekBarChangeListener {
    void onProgressChanged(int progress, int distance, int action);
}
