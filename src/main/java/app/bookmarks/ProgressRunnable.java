/*
 * Runs one of two player-screen actions for a button listener: kind 0 toggles the panel, any other
 * kind resets playback speed to its default.
 */
package app.bookmarks;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.custom.SpeechRateSeekBar;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final TaskRunnable2 owner;

    public ProgressRunnable(final TaskRunnable2 owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PlayerActivity.togglePanel(((PlayerButtonClickListener)owner.payload).activity);
                return;
            }
            default: {
                final TaskRunnable2 owner = this.owner;
                final SpeechRateSeekBar viewById = ((PlayerButtonClickListener)owner.payload).activity.findViewById(R.id.main_speech_rate_slider);
                // Progress 100 is the slider position this reset uses; the speed is set from it
                // before the label update and the send below, so both use the new value.
                final int n = 100;
                viewById.setProgress(n);
                final PlayerActivity activity = ((PlayerButtonClickListener)owner.payload).activity;
                if (activity.isNonStepSetting) {
                    activity.playbackSpeed = 1.0f;
                }
                else {
                    activity.setSpeedFromProgress(n);
                }
                ((PlayerButtonClickListener)owner.payload).activity.updateSpeedLabel();
                final PlayerActivity activity2 = ((PlayerButtonClickListener)owner.payload).activity;
                // Sends the new rate together with the activity's saved seek mode; the speed is
                // then stored with commit(), which writes synchronously on this thread.
                PlayerActivity.sendSpeechRate(activity2, activity2.playbackSpeed, activity2.savedSeekMode);
                ((PlayerButtonClickListener)owner.payload).activity.preferences.edit().putFloat(((PlayerButtonClickListener)owner.payload).activity.getString(R.string.key_speed), ((PlayerButtonClickListener)owner.payload).activity.playbackSpeed).commit();
            }
        }
    }
}
