/*
 * Caches the views of one expanded playlist row, which PlaylistAdapter creates when its
 * fromPlaylist flag is set. The views are a clickable container, five text fields and a nested
 * list. All five text views get the shared typeface here, once per holder rather than on every
 * bind.
 */
package app.playlist;

import app.dialogs.AppUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 展開リスト表示用アイテムホルダ
 *
 * @see PlaylistFragment
 */
public final class ExpandedItemHolder extends RecyclerView.ViewHolder
{
	public final PlaylistAdapter adapter;
	public final LinearLayout container;
	public final TextView titleText;
	public final TextView subtitleText;
	public final TextView detailText;
	public final TextView timeText;
	public final TextView statusText;
	/**
	 * Nested list of the row's bookmarks; each bind replaces its adapter and re-adds the divider
	 * decoration.
	 */
	public final RecyclerView recyclerView;
	
	/**
	 * コンストラクタ
	 */
	public ExpandedItemHolder(PlaylistAdapter adapter, View itemView)
	{
		super(itemView);
		this.adapter = adapter;
		this.container = itemView.findViewById(2131231353);
		this.titleText = itemView.findViewById(2131230855);
		AppUtils.applyTextViewTypeface(this.titleText);
		this.subtitleText = itemView.findViewById(2131230854);
		AppUtils.applyTextViewTypeface(this.subtitleText);
		this.detailText = itemView.findViewById(2131230890);
		AppUtils.applyTextViewTypeface(this.detailText);
		this.timeText = itemView.findViewById(2131231354);
		AppUtils.applyTextViewTypeface(this.timeText);
		this.statusText = itemView.findViewById(2131231355);
		AppUtils.applyTextViewTypeface(this.statusText);
		this.recyclerView = itemView.findViewById(2131230827);
	}
}
