/*
 * Caches the views of one collapsed playlist row so PlaylistAdapter.onBindViewHolder can fill them
 * without repeated lookups. The views are a clickable container, two text lines and a nested list,
 * and both text views get the shared typeface.
 */
package app.playlist;

import app.dialogs.AppUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 折りたたみリスト表示用アイテムホルダ
 *
 * @see PlaylistFragment
 */
public final class CollapsedItemHolder extends RecyclerView.ViewHolder
{
	public final PlaylistAdapter adapter;
	public final LinearLayout container;
	public final TextView titleText;
	public final TextView subtitleText;
	/**
	 * Nested list that the adapter gives a fresh inner adapter on every bind.
	 */
	public final RecyclerView recyclerView;
	
	/**
	 * コンストラクタ
	 */
	public CollapsedItemHolder(PlaylistAdapter adapter, View itemView)
	{
		super(itemView);
		this.adapter = adapter;
		this.container = itemView.findViewById(2131231353);
		this.titleText = itemView.findViewById(2131231354);
		AppUtils.applyTextViewTypeface(this.titleText);
		this.subtitleText = itemView.findViewById(2131231355);
		AppUtils.applyTextViewTypeface(this.subtitleText);
		this.recyclerView = itemView.findViewById(2131230827);
	}
}
