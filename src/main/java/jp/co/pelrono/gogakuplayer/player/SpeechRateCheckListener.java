/*
 * Reacts to the non-step speed switch in the settings dialog by updating the PlayerActivity that
 * hosts the dialog. It stores the choice, reloads the saved speed, and restyles the speed slider
 * and its box to match.
 */
package jp.co.pelrono.gogakuplayer.player;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.play_billing.u0_2;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.custom.SpeechRateSeekBar;

/**
 * 再生速度チェックリスナー
 */
public final class SpeechRateCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PlayerActivity.NonStepSettingDialogFragment fragment;

    /**
     * コンストラクタ
     * @param fragment
     */
    public SpeechRateCheckListener(PlayerActivity.NonStepSettingDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * チェック変更
     * @param buttonView
     * @param isChecked
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        FragmentActivity activity = fragment.getActivity();
        // A detached dialog, or one hosted by another activity, leaves nothing to update.
        if (activity == null || !(activity instanceof PlayerActivity)) {
            return;
        }
        PlayerActivity target = (PlayerActivity)activity;

        RelativeLayout $toggle = (RelativeLayout) target.findViewById(R.id.main_speech_rate_box);
        SpeechRateSeekBar $speech = (SpeechRateSeekBar) target.findViewById(R.id.main_speech_rate_slider);

        // Both views must exist in the activity's layout; otherwise the change is ignored, and the
        // new state is not stored either.
        if ($toggle == null || $speech == null) {
            return;
        }

        u0_2.i0(target.context, isChecked);

        target.isNonStepSetting = isChecked;
        target.playbackSpeed = target.preferences.getFloat(
                target.getString(R.string.key_speed_setting),
                1.0F
        );

        // The saved speed becomes a percentage, 1.25 giving 125; the cast truncates any fraction.
        int progress = (int) (target.playbackSpeed * 100);

        if (target.isNonStepSetting) {
            // Non-step mode shows the exact percentage with the active thumb and the custom
            // background.
            $speech.setProgress(progress);
            $speech.setThumb(R.drawable.seekbar_thumb_active);
            $toggle.setBackgroundResource(R.drawable.main_speech_rate_custom_bg);
        } else {
            $speech.setThumb(R.drawable.seekbar_thumb);
            $toggle.setBackgroundResource(R.drawable.main_speech_rate_bg);
            // Stepped mode passes the percentage through toSpeechRateBarProgress before
            // setSpeedFromProgress applies it.
            target.setSpeedFromProgress(PlayerActivity.toSpeechRateBarProgress(progress));
        }

        target.updateSpeedLabel();
    }

}
