/*
 * Handles clicks for the player's repeat start and end buttons and for a login form's password
 * visibility toggle, chosen by mode. The two constructors share four slots, so in mode 2 button
 * holds the Resources and view holds the EditText, and onClick casts each slot to the type its
 * mode expects. Modes 0 and 1 set or clear a seek-bar position as a repeat marker and keep the two
 * markers more than 2000 progress units apart.
 */
package app.bookmarks;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import app.account.LoginFormFragment;
import jp.co.pelrono.gogakuplayer.custom.OriginalSeekBar;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class PlayerControlClickListener implements View.OnClickListener
{
	public final int mode;

	public final Object target;
	public final Object button;
	public final TextView label;
	public final View view;

	/**
	 * Expects mode 0 for the start marker or 1 for the end marker; the default branch casts the
	 * slots to login-form types.
	 */
	public PlayerControlClickListener(PlayerActivity activity, Button button, TextView text, OriginalSeekBar seekBar, int mode)
	{
		this.mode = mode;
		this.target = activity;
		this.button = button;
		this.label = text;
		this.view = seekBar;
	}

	/**
	 * Always mode 2, which reaches the default branch.
	 */
	public PlayerControlClickListener(LoginFormFragment loginFormFragment, TextView text, Resources resources, EditText editText)
	{
		this.mode = 2;
		this.target = loginFormFragment;
		this.label = text;
		this.button = resources;
		this.view = editText;
	}

	@Override
	public final void onClick(View v)
	{
		Object target2 = this.target;

		TextView label2 = this.label;
		Object button = this.button;
		View view2 = this.view;

		switch (mode)
		{
			case 0:
			{
				OriginalSeekBar originalSeekBar = (OriginalSeekBar) view2;
				PlayerActivity activity = (PlayerActivity) target2;
				Button button2 = (Button) button;
				// A selected button is cleared on click: -1 is sent to playback, the label is
				// hidden and 0 is stored through u0_2.k0 and u0_2.m0.
				if (button2.isSelected())
				{
					button2.setSelected(false);
					boolean repeatStartReleased = PlayerActivity.restartRequested;
					activity.sendRepeatStart(-1);
					label2.setVisibility(View.GONE);

					Context context = activity.context;
					ContentEntry a = activity.playItem;
					u0_2.k0(0, context, a.trackId, a.contentId);

					Context context2 = activity.context;
					ContentEntry a2 = activity.playItem;
					u0_2.m0(0, context2, a2.trackId, a2.contentId);
				}
				else
				{
					// A new start is accepted only when no end is saved (-1) or when it lies more
					// than 2000 units before the end; with an end at 10000, progress 7999 is
					// accepted and 8000 is ignored.
					if (activity.savedSpeedStep == -1 || originalSeekBar.getProgress() < activity.savedSpeedStep - 2000)
					{
						button2.setSelected(true);
						activity.sendRepeatStart(originalSeekBar.getProgress());

						Context context = activity.context;
						ContentEntry a = activity.playItem;
						u0_2.m0(originalSeekBar.getProgress(), context, a.trackId, a.contentId);
					}
				}
				break;
			}
			case 1:
			{
				OriginalSeekBar originalSeekBar = (OriginalSeekBar) view2;
				PlayerActivity activity2 = (PlayerActivity) target2;
				Button button3 = (Button) button;
				if (button3.isSelected()) {
					button3.setSelected(false);
					boolean repeatEndReleased = PlayerActivity.restartRequested;
					activity2.sendRepeatEnd(-1);
					label2.setVisibility(View.GONE);

					Context context2 = activity2.context;
					ContentEntry a2 = activity2.playItem;
					u0_2.l0(0, context2, a2.trackId, a2.contentId);

					Context context3 = activity2.context;
					ContentEntry a3 = activity2.playItem;
					u0_2.n0(0, context3, a3.trackId, a3.contentId);
				}
				else {
					// A new end must lie more than 2000 units after the saved start, or past 2000
					// when no start is saved; with a start at 3000, progress must exceed 5000.
					if ((activity2.savedSpeedIndex == -1 && originalSeekBar.getProgress() > 2000) || originalSeekBar.getProgress() > activity2.savedSpeedIndex + 2000) {
						button3.setSelected(true);
						activity2.sendRepeatEnd(originalSeekBar.getProgress());

						Context context4 = activity2.context;
						ContentEntry a4 = activity2.playItem;
						u0_2.n0(originalSeekBar.getProgress(), context4, a4.trackId, a4.contentId);
					}
				}
				break;
			}
			default:
			{
				EditText editText = (EditText) view2;

				Resources resources = (Resources) button;
				LoginFormFragment loginFormFragment = (LoginFormFragment) target2;

				// The event is logged on every click, before the toggle.
				F1_2.s(loginFormFragment.context).v(loginFormFragment.context.getString(2131755099), "パスワードを表示");

				// loading is true while the password is shown as plain text; each click flips it
				// and swaps the label and input type to match.
				if (loginFormFragment.loading) {
					loginFormFragment.loading = false;
					label2.setText(resources.getString(2131755573));
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				else {
					label2.setText(resources.getString(2131755225));
					editText.setInputType(InputType.TYPE_CLASS_TEXT);
					loginFormFragment.loading = true;
				}
				break;
			}
		}
	}
}
