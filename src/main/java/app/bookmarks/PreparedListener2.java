/*
 * Relays the audio converter's prepared event to the owning player's handler as a kind 3 task
 * carrying this listener and the converter.
 */
package app.bookmarks;

import app.tasks.TaskRunnable;

import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

public final class PreparedListener2 implements SpeechRateAudioConverter.OnPreparedListener {
    public final AudioPlayer owner;

    public PreparedListener2(final AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(final SpeechRateAudioConverter speechRateAudioConverter) {
        speechRateAudioConverter.getDuration();
        speechRateAudioConverter.getSampleRate();
        speechRateAudioConverter.getChannelCount();
        // Posting moves the follow-up work onto the thread of the owner's handler.
        this.owner.handler.post(new TaskRunnable(this, speechRateAudioConverter, 3, false));
    }
}
