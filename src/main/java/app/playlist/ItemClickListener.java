/*
 * Handles a tap on one bookmark row in a nested list. When the row's adapter has its d flag set,
 * the tap toggles the bookmark's selected state and mirrors it in the fragment's selectedItems id
 * list. Otherwise it stores a play position in preferences and opens PlayerActivity, passing a
 * copy of the play list through ResultCache.
 */
package app.playlist;

import app.bookmarks.ContentEntry;
import app.dialogs.ResultCache;
import app.model.Bookmark;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.material.internal.m_2;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

import app.billing.sync.PlaybackMode;

/**
 * リスト表示、アイテムクリックリスナクラス
 *
 * @see PlaylistFragment
 */
public final class ItemClickListener implements View.OnClickListener
{
	public final CheckableItemHolder holder;
	public final Bookmark entry;
	public final int position;

	/**
	 * コンストラクタ
	 */
	public ItemClickListener(CheckableItemHolder holder, Bookmark entry, int position)
	{
		this.holder = holder;
		this.entry = entry;
		this.position = position;
	}

	/**
	 * クリック処理
	 */
	@Override
	public final void onClick(View view)
	{
		final m_2 adapter = this.holder.adapter;
		final PlaylistFragment owner = (PlaylistFragment)adapter.f;
		final boolean selected = adapter.d;
		final Bookmark item = this.entry;
		if (selected) {
			int id = item.bookmarkId;
			final ArrayList itemIds = owner.selectedItems;
			item.selected = !item.selected;
			final List showEntries = adapter.e;
			int position = this.position;
			// With 3 shown entries, only positions 0 to 2 are written back and redrawn; any other
			// position still updates the id list below.
			if (position >= 0 && position <= showEntries.size() - 1) {
				showEntries.set(position, item);
				adapter.notifyItemChanged(position);
			}
			if (item.selected) {
				if (!itemIds.contains(id)) {
					itemIds.add(id);
				}
			} else if (itemIds.contains(id)) {
				// Integer.valueOf makes this remove(Object), deleting the id value; a plain int
				// would remove by index instead.
				itemIds.remove(Integer.valueOf(id));
			}
		} else {
			ContentEntry entry = (ContentEntry)adapter.g;
			int sec = (int)item.saveTime;
			FragmentActivity activity = owner.getActivity();
			if (activity != null) {
				ContentEntry play = entry;
				// indexOf gives -1 when the entry is not in playItems, and that -1 is then stored
				// and sent as the position.
				int pos = owner.playItems.indexOf(play);
				MainActivity mainActivity = (MainActivity)activity;
				ArrayList playList = new ArrayList(owner.playItems);
				try {
					u0_2.y(mainActivity.context)
							.edit()
							.putInt("key_playing_position", pos)
							.commit();
					Intent intent = new Intent(mainActivity.context, PlayerActivity.class);
					// With an empty play list the player is started without start, position or
					// seek extras, and the cache is left untouched.
					if (playList.size() != 0) {
						mainActivity.release();
						intent.putExtra("play_function", u0_2.u(mainActivity.context) ? PlaybackMode.SPEECH_RATE : PlaybackMode.NORMAL);
						ResultCache cache = ResultCache.instance;
						cache.map.clear();
						cache.map.put("set_play_item", playList);
						intent.putExtra("start_play", true);
						intent.putExtra("play_position", pos);
						intent.putExtra("seek_time", sec);
					}
					mainActivity.startActivity(intent);
				} catch (Exception e) {
				}
			}
		}
	}
}
