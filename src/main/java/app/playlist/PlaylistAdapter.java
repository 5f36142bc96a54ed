/*
 * Feeds PlaylistFragment's outer list with one row per ItemRef, and each row holds a nested list
 * of that entry's bookmarks. The fragment sets owner and fromPlaylist before use. fromPlaylist
 * picks one row layout and holder type for all rows, and dirty is read at bind time and handed to
 * each nested adapter. ListLoadCallback clears and refills items and then calls
 * notifyDataSetChanged, so every visible row is rebound with a new nested adapter.
 */
package app.playlist;

import app.bookmarks.ClickDispatcher;
import androidx.core.content.res.ResourcesCompat;
import app.model.ItemRef;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * プレイリストデータのアダプタクラス
 *
 * @see PlaylistFragment
 */
public final class PlaylistAdapter extends RecyclerView.Adapter
{
	public PlaylistFragment owner;
	/**
	 * Set by the header button and cleared by refreshSelection. Its value is read only when a row
	 * binds, so a change reaches rows after they are rebound.
	 */
	public boolean dirty;
	public boolean fromPlaylist;
	public final List items = Collections.synchronizedList(new ArrayList());
	public final Context context;
	public final Resources resources;
	
	/**
	 * コンストラクタ
	 */
	public PlaylistAdapter(Context context)
	{
		this.context = context;
		this.resources = context.getResources();
	}
	
	/**
	 * アイテム数取得
	 */
	@Override
	public final int getItemCount()
	{
		return this.items.size();
	}
	
	/**
	 * アイテム表示
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		final ItemRef ref = (ItemRef)this.items.get(position);
		// A null slot returns early, so a recycled holder keeps showing what it was last bound to.
		if (ref == null) {
			return;
		}
		if (holder instanceof ExpandedItemHolder) {
			final ExpandedItemHolder expanded = (ExpandedItemHolder)holder;
			final RecyclerView recyclerView = expanded.recyclerView;
			final PlaylistAdapter adapter = expanded.adapter;
			// Expanded rows show five entry fields, each as empty text when the field is null or
			// empty; collapsed rows show only trackNumber and trackTitle.
			expanded.titleText.setText(TextUtils.isEmpty(ref.entry.thumbnailUrl) ? "" : ref.entry.thumbnailUrl);
			expanded.subtitleText.setText(TextUtils.isEmpty(ref.entry.mediaUrl) ? "" : ref.entry.mediaUrl);
			expanded.detailText.setText(TextUtils.isEmpty(ref.entry.localPath) ? "" : ref.entry.localPath);
			expanded.timeText.setText(TextUtils.isEmpty(ref.entry.trackNumber) ? "" : ref.entry.trackNumber);
			expanded.statusText.setText(TextUtils.isEmpty(ref.entry.trackTitle) ? "" : ref.entry.trackTitle);
			PlaylistDividerDecoration decoration = new PlaylistDividerDecoration(adapter.context);
			Resources res = adapter.resources;
			Drawable drawable = ResourcesCompat.getDrawable(res, 2131165554, null);
			if(drawable!=null) {
				decoration.divider = drawable;
			} else {
				// A missing divider drawable resource stops the bind with an exception.
				throw new IllegalArgumentException("Drawable cannot be null.");
			}
			// A new inner adapter is built on every bind, so it reflects the current bookmark list
			// and dirty flag.
			m_2 listAdapter = new m_2(adapter.context, ref.bookmarks, adapter.dirty, ref.entry, adapter.owner);
			LinearLayoutManager layoutManager = new LinearLayoutManager(adapter.context);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(listAdapter);
			// Recycled holders keep decorations from earlier binds; without this removal, a row
			// bound three times would draw three dividers per item.
			removeDividers(recyclerView);
			recyclerView.addItemDecoration(decoration);
			expanded.container.setOnClickListener(new ClickDispatcher(expanded, 4, ref));
		} else {
			// onCreateViewHolder only makes these two holder types, so any holder that is not
			// expanded is collapsed.
			final CollapsedItemHolder collapsed = (CollapsedItemHolder)holder;
			final RecyclerView recyclerView = collapsed.recyclerView;
			final PlaylistAdapter adapter = collapsed.adapter;
			collapsed.titleText.setText(TextUtils.isEmpty(ref.entry.trackNumber) ? "" : ref.entry.trackNumber);
			collapsed.subtitleText.setText(TextUtils.isEmpty(ref.entry.trackTitle) ? "" : ref.entry.trackTitle);
			PlaylistDividerDecoration decoration = new PlaylistDividerDecoration(adapter.context);
			Resources res = adapter.resources;
			Drawable drawable = ResourcesCompat.getDrawable(res, 2131165554, null);
			if(drawable!=null) {
				decoration.divider = drawable;
			} else {
				throw new IllegalArgumentException("Drawable cannot be null.");
			}
			m_2 listAdapter = new m_2(adapter.context, ref.bookmarks, adapter.dirty, ref.entry, adapter.owner);
			LinearLayoutManager layoutManager = new LinearLayoutManager(adapter.context);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(listAdapter);
			removeDividers(recyclerView);
			recyclerView.addItemDecoration(decoration);
			collapsed.container.setOnClickListener(new ClickDispatcher(collapsed, 5, ref));
		}
	}
	
	/**
	 * アイテム初期化
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// viewType is ignored: the adapter-wide fromPlaylist flag alone chooses the layout.
		if (this.fromPlaylist) {
			View expanded = LayoutInflater.from(parent.getContext()).inflate(2131427358, parent, false);
			return new ExpandedItemHolder(this, expanded);
		}
		View collapsed = LayoutInflater.from(parent.getContext()).inflate(2131427360, parent, false);
		return new CollapsedItemHolder(this, collapsed);
	}
	
	private static void removeDividers(RecyclerView recyclerView)
	{
		// Walks from the end because removal shifts later indices down. With dividers at 0 and 1,
		// a forward loop would remove 0, move the other divider to 0, then test index 1 and miss
		// it.
		for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
			if (recyclerView.getItemDecorationAt(i) instanceof PlaylistDividerDecoration) {
				recyclerView.removeItemDecorationAt(i);
			}
		}
	}
}
