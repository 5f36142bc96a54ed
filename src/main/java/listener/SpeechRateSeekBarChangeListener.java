package listener;

/**
 * Listener of SpeechRateSeekBar, with the same actions as OriginalSeekBarChangeListener.
 */
public interface SpeechRateSeekBarChangeListener {
    void onSpeechRateChanged(int progress, int distance, int action);
}
