/*
 * Handles clicks on two player buttons, chosen by mode. Mode 0 steps the activity's playCount
 * through 0, 1, 2, 3 and back to 0, changes the button background, sends the count to playback and
 * saves it both globally and per track. Any other mode shows a dialog when the context is expired.
 * Otherwise it rebinds the playback service for speech-rate playback, then toggles the panel or
 * restarts the timer thread.
 */
package app.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;
import app.task2.PrefKeys;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class PlayerButtonClickListener implements View.OnClickListener
{
	public final int mode;

	public final PlayerActivity activity;
	public final Button button;

	public PlayerButtonClickListener(PlayerActivity activity, Button button, int mode)
	{
		this.mode = mode;
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View v)
	{
		switch (this.mode)
		{
			case 0:
			{
				PlayerActivity activity = this.activity;
				int repeatMode = activity.playCount;
				boolean normalPlayback = false;
				// From 2 a click sets 3; a playCount outside 0 to 3 matches no case and is sent
				// and saved unchanged.
				if (repeatMode != 0) {
					switch (repeatMode) {
						case 1:
							button.setBackgroundResource(2131165748);
							activity.playCount = 2;
							break;
						case 2:
							button.setBackgroundResource(2131165750);
							activity.playCount = 3;
							break;
						case 3:
							button.setBackgroundResource(2131165751);
							activity.playCount = 0;
							break;
					}
				}
				else {
					normalPlayback = true;
					button.setBackgroundResource(2131165749);
					activity.playCount = 1;
				}

				activity.sendLoopCount(activity.playCount);

				Context context = activity.context;
				int playCount = activity.playCount;

				// commit writes the global value synchronously, while the per-track flag below
				// uses apply, which writes in the background.
				u0_2.A(context).edit().putInt("player_repeat_mode_key", playCount).commit();

				Context context3 = activity.context;
				ContentEntry playItem = activity.playItem;
				// The per-track flag is true only on the step from 0 to 1; playItem must be
				// non-null here.
				u0_2.G(context3).edit().putBoolean(PrefKeys.buildKey("track_", playItem.trackId, "content_", playItem.contentId, "_repeat_mode"), normalPlayback).apply();
				break;
			}
			default:
			{
				PlayerActivity activity = this.activity;
				Button button = this.button;
				boolean restartRequested = PlayerActivity.restartRequested;
				if (AppUtils.isExpired(activity.context))
				{
					app.base.AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, activity.context.getString(2131755045), activity.context.getString(2131755234), activity.context.getString(2131755445), null, true));

					F1_2.s(activity.context).v(activity.context.getString(2131755206), "event_a_40");
				}
				else
				{
					if (!activity.isSpeechRatePlayback)
					{
						u0_2.Z(activity.context, !u0_2.u(activity.context));
						activity.unbindPlaybackService();
						// The service client is created once and reused on later clicks.
						if (activity.serviceBinder == null)
						{
							activity.serviceBinder = new PlaybackServiceClient(activity.context);
						}
						activity.serviceBinder.connect();
						activity.setIntent(null);
						activity.serviceBound = activity.bindService(activity.serviceBinder.serviceIntent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
						activity.isSpeechRatePlayback = true;

						u0_2.d0(activity.context, true);

						SharedPreferences.Editor edit = activity.preferences.edit();
						edit.putFloat(activity.getString(2131755581), activity.playbackSpeed).apply();

						// The label reads back the stored speed, so a playbackSpeed of 1.5 shows
						// x1.5; 1.0 is used if the key is missing.
						button.setText("x" + activity.preferences.getFloat(activity.getString(2131755581), 1.0f));

						activity.isPanelExpanded = true;
					}

					if (!activity.isNonStepSetting)
					{
						PlayerActivity.togglePanel(activity);
					}
					else
					{
						Thread timerThread = activity.timerThread;
						if (timerThread != null && !timerThread.isAlive())
						{
							activity.timerThread.interrupt();
						}
						// The previous thread reference is dropped before a new timer thread
						// running TaskRunnable2 mode 1 is started.
						activity.timerThread = null;

						activity.timerThread = new Thread(new TaskRunnable2(1, this));
						activity.timerThread.start();

						F1_2.s(activity.context).v(activity.context.getString(2131755099), "話速変換機能");
					}
				}
				break;
			}
		}
	}
}
