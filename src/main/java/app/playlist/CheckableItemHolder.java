/*
 * Holds the views of one checkable bookmark row: a check box and two text lines. They are looked
 * up once so binding code can reach them through final fields, and both text views get the shared
 * typeface.
 */
package app.playlist;

import app.dialogs.AppUtils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.m_2;

/**
 * リスト表示用アイテムホルダ
 *
 * @see PlaylistFragment
 */
public final class CheckableItemHolder extends RecyclerView.ViewHolder
{
	/**
	 * Adapter that created this holder; ItemClickListener reads its fields through this reference.
	 */
	public final m_2 adapter;
	public final CheckBox checkBox;
	public final TextView titleText;
	public final TextView subtitleText;
	
	/**
	 * コンストラクタ
	 */
	public CheckableItemHolder(m_2 adapter, View itemView)
	{
		super(itemView);
		this.adapter = adapter;
		this.checkBox = itemView.findViewById(2131230863);
		this.titleText = itemView.findViewById(2131230825);
		AppUtils.applyTextViewTypeface(this.titleText);
		this.subtitleText = itemView.findViewById(2131230829);
		AppUtils.applyTextViewTypeface(this.subtitleText);
	}
}
