/*
 * Handles both header buttons of PlaylistFragment in one class, with kind choosing the action. The
 * constructor's argument order picks the kind: (fragment, headerLayout, activity) gives 1 and
 * (fragment, activity, headerLayout) gives 0, so swapping the last two arguments changes the
 * behaviour. updateHeader installs kind 1 on the right button in normal mode and kind 0 on the
 * left button while the adapter is dirty.
 */
package app.playlist;

import app.base.AppUtils;
import app.bookmarks.TaskRunnable3;
import app.dialogs.MessageDialogFragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * 項目リスト、ヘッダボタンクリックリスナー実装クラス
 *
 * @see PlaylistFragment
 */
public final class HeaderButtonListener implements View.OnClickListener
{
	public final int kind;
	public final PlaylistFragment fragment;
	public final HeaderLayout headerLayout;
	public final MainActivity activity;
	
	/**
	 * コンストラクタ
	 */
	public HeaderButtonListener(PlaylistFragment fragment, HeaderLayout headerLayout, MainActivity activity)
	{
		this.kind = 1;
		this.fragment = fragment;
		this.headerLayout = headerLayout;
		this.activity = activity;
	}
	
	/**
	 * コンストラクタ
	 */
	public HeaderButtonListener(PlaylistFragment fragment, MainActivity activity, HeaderLayout headerLayout)
	{
		this.kind = 0;
		this.fragment = fragment;
		this.activity = activity;
		this.headerLayout = headerLayout;
	}
	
	/**
	 * クリック処理
	 */
	@Override
	public final void onClick(View view)
	{
		switch (this.kind) {
			case 0:
			{
				final PlaylistFragment owner = this.fragment;
				final FragmentManager fm = owner.getFragmentManager();
				final MessageDialogFragment dialog = MessageDialogFragment.newInstance(null);
				AppUtils.showDialog(fm, "DIALOG_UTILS_LOADING_TAG", dialog);
				// The task runs on a new thread and is handed the fragment manager and the loading
				// dialog shown just before.
				Thread thread = new Thread(new TaskRunnable3(this, fm, dialog, 27, false));
				thread.start();
				break;
			}
			default:
			{
				PlaylistFragment fragment = this.fragment;
				PlaylistAdapter adapter = fragment.adapter;
				// Setting dirty before updateHeader makes the header switch to its dirty layout,
				// and the data-set notification rebinds rows so nested adapters are rebuilt with
				// the new flag.
				adapter.dirty = true;
				fragment.updateHeader(this.headerLayout, this.activity);
				fragment.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
