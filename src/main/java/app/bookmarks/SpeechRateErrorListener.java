/*
 * Forwards converter errors to the AudioPlayer's main-thread handler instead of handling them on
 * the converter's thread.
 */
package app.bookmarks;


import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

public final class SpeechRateErrorListener implements SpeechRateAudioConverter.OnErrorListener {
    public final AudioPlayer player;

    public SpeechRateErrorListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final boolean onError(SpeechRateAudioConverter speechRateAudioConverter, int errorCode) {
        this.player.handler.post(
                new DeferredTask(
                        this, errorCode,
                        0));
        // The error is reported as handled once the task is queued.
        return true;
    }
}
