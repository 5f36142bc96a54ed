/*
 * Drives press-and-hold seeking on a player button. While the finger is down, a PollingThread runs
 * on the activity and play control is on, and lifting or cancelling stops both. The two modes
 * differ in only two ways: the PollingThread argument is 1 for mode 0 and 0 otherwise, and on
 * release mode 0 resets skipDelayMs while other modes reset lastTimestamp. The activity's
 * progressThread field is shared, so a new press replaces whatever thread was running.
 */
package app.bookmarks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class SeekButtonTouchListener implements View.OnTouchListener {

    public final int mode;
    public final PlayerActivity activity;
    public final Button button;

    public SeekButtonTouchListener(PlayerActivity activity, Button button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (mode == 0) {
            int action = event.getAction();
            View buttonView = this.button;
            PlayerActivity activity = this.activity;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A thread already interrupted is not interrupted again, but it is still
                    // replaced below. This leaves one live thread tracked in progressThread.
                    if (activity.progressThread != null && !activity.progressThread.isInterrupted()) {
                        activity.progressThread.interrupt();
                        activity.progressThread = null;
                    }
                    activity.progressThread = new PollingThread(activity, 1);
                    activity.progressThread.start();
                    PlayerActivity.sendPlayControl(activity, true);
                    PlayerActivity.sendPlayMessage(activity);
                    buttonView.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release stops the thread before play control is switched off.
                    if (activity.progressThread != null && !activity.progressThread.isInterrupted()) {
                        activity.progressThread.interrupt();
                        activity.progressThread = null;
                    }
                    PlayerActivity.sendPlayControl(activity, false);
                    // When isLoopOn is set, release also sends a pause message.
                    if (activity.isLoopOn) {
                        PlayerActivity.sendPauseMessage(activity);
                    }
                    // Reset on every release, including ACTION_CANCEL.
                    activity.skipDelayMs = 0;
                    buttonView.setPressed(false);
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still receives it.
            return false;
        } else {
            int action = event.getAction();
            View buttonView = this.button;
            PlayerActivity activity = this.activity;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (activity.progressThread != null && !activity.progressThread.isInterrupted()) {
                        activity.progressThread.interrupt();
                        activity.progressThread = null;
                    }
                    // Any mode other than 0, including negative values, lands here and passes 0 to
                    // PollingThread.
                    activity.progressThread = new PollingThread(activity, 0);
                    activity.progressThread.start();
                    PlayerActivity.sendPlayControl(activity, true);
                    PlayerActivity.sendPlayMessage(activity);
                    buttonView.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (activity.progressThread != null && !activity.progressThread.isInterrupted()) {
                        activity.progressThread.interrupt();
                        activity.progressThread = null;
                    }
                    PlayerActivity.sendPlayControl(activity, false);
                    if (activity.isLoopOn) {
                        PlayerActivity.sendPauseMessage(activity);
                    }
                    activity.lastTimestamp = 0;
                    buttonView.setPressed(false);
                    break;
            }
            return false;
        }
    }
}
