/*
 * Opens the non-step speed settings dialog on a long click, but only while the activity's
 * isSpeechRatePlayback flag is set.
 */
package jp.co.pelrono.gogakuplayer.player;

import android.view.View;

import app.base.AppUtils;

/**
 * プレイヤーアクティビティロングクリックリスナー
 */
public final class PlayerActivityLongClickListener implements View.OnLongClickListener {

	public final PlayerActivity activity;

	/**
	 * コンストラクタ
	 * @param activity
	 */
	public PlayerActivityLongClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * ロングクリック
	 */
	@Override
	public final boolean onLongClick(View v) {

		if (!activity.isSpeechRatePlayback) {
			// Returning true consumes the long click even when no dialog is shown, so no ordinary
			// click follows it.
			return true;
		}

		AppUtils.showDialog(activity.getSupportFragmentManager(),
				"DIALOG_UTILS_TAG",
				new PlayerActivity.NonStepSettingDialogFragment());

		return true;
	}

}
