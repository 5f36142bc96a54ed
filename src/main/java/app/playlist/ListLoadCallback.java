/*
 * Copies the fragment's freshly built items into the adapter's list and redraws the whole list
 * when a load reports back. Kind 0 comes from onResume and kind 1 from refresh, but both branches
 * do the same work. The success flag is not read, so a load reporting false still shows the
 * rebuilt items.
 */
package app.playlist;

import app.sales.Callback;

import java.util.List;

/**
 * リスト表示、読み込みコールバックインターフェース実装クラス
 *
 * @see PlaylistFragment
 */
public final class ListLoadCallback implements Callback
{
	public final int kind;
	public final PlaylistFragment fragment;
	
	/**
	 * コンストラクタ
	 */
	public ListLoadCallback(PlaylistFragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}
	
	/**
	 * コールバック処理（共通）
	 */
	@Override
	public final void onResult(boolean success)
	{
		switch (this.kind) {
			case 0:
			{
				final PlaylistAdapter adapter = this.fragment.adapter;
				final List items = this.fragment.items;
				final List content = adapter.items;
				content.clear();
				content.addAll(items);
				adapter.notifyDataSetChanged();
				break;
			}
			default:
			{
				final PlaylistAdapter adapter = this.fragment.adapter;
				final List items = this.fragment.items;
				final List content = adapter.items;
				content.clear();
				content.addAll(items);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
