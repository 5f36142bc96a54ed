package speechrate;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import listener.SpeechRateSeekBarChangeListener;

/**
 * Listener of the player's speech-rate slider. While the slider is dragged the inner panel shows
 * the speed; on release the speed is set, shown on the speed button, sent to the service and
 * saved.
 */
public class Callback implements SpeechRateSeekBarChangeListener {
    public PlayerActivity activity;
    public RelativeLayout speechRatePanel;
    public LinearLayout speechRatePanelInner;
    public TextView speechRateText;
    public LinearLayout controlPanel;
    public Button speechRateButton;

    @Override
    public void onSpeechRateChanged(int progress, int distance, int action) {
        if (action == 0) {
            speechRatePanel.setVisibility(View.GONE);
            speechRatePanelInner.setVisibility(View.VISIBLE);
        }
        if (action != 1) {
            speechRateText.setText("x" + String.format("%.2f", progress / 100.0f));
            return;
        }
        if (activity.isNonStepSetting) {
            activity.playbackSpeed = progress / 100.0f;
        } else {
            activity.setSpeedFromProgress(progress);
        }
        activity.updateSpeedLabel();
        PlayerActivity.sendSpeechRate(activity, activity.playbackSpeed, activity.savedSeekMode);
        activity.preferences.edit().putFloat(activity.getString(R.string.key_speed), activity.playbackSpeed).commit();
        speechRatePanel.setVisibility(View.VISIBLE);
        speechRatePanelInner.setVisibility(View.GONE);
    }
}
