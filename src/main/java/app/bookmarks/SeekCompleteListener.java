/*
 * Relays the converter's seek-complete event to the owning player's handler as a kind 4 task
 * carrying this listener and the converter, so handling runs on that handler's thread.
 */
package app.bookmarks;

import app.tasks.TaskRunnable;

import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

public final class SeekCompleteListener implements SpeechRateAudioConverter.OnSeekCompleteListener {
    public final AudioPlayer owner;

    public SeekCompleteListener(final AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onSeekComplete(final SpeechRateAudioConverter speechRateAudioConverter) {
        this.owner.handler.post(new TaskRunnable(this, speechRateAudioConverter, 4, false));
    }
}
