/*
 * Shows content entries, each with a nested list of bookmarks, and lets the user either start
 * playback from a bookmark or switch the rows into a selection mode. newInstance builds its
 * arguments, and onSaveInstanceState and onViewStateRestored use the same four keys. onCreateView
 * builds the views in code and creates the adapter. onResume and refresh call loadItems, which
 * rebuilds items and hands them to the adapter through ListLoadCallback. updateHeader and
 * refreshSelection switch the header and rows between the two modes through the adapter's dirty
 * flag.
 */
package app.playlist;

import app.bookmarks.ContentEntry;
import app.bookmarks.TaskRunnable3;
import androidx.core.content.res.ResourcesCompat;
import app.dialogs.AppUtils;
import app.base.BaseFragment;
import app.model.Bookmark;
import app.model.ItemRef;
import app.sales.Callback;
import app.settings.ClickActionListener;
import app.task2.TaskRunner;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * <p>
 * プレイリストフラグメント。
 * </p>
 */
public class PlaylistFragment extends BaseFragment
{
	/**
	 * Created by loadItems on first use; while it exists and is not shut down, later loads do not
	 * submit the background task.
	 */
	public ExecutorService executor;
	public boolean fromPlaylist;
	public ArrayList contentIds;
	public String contentName;
	public PlaylistAdapter adapter;
	/**
	 * ContentEntry list the rows are built from; loadItems iterates it directly, so it must be set
	 * before a load.
	 */
	public ArrayList playItems;
	/**
	 * Rows rebuilt by each loadItems call; the adapter keeps its own list and sees these only
	 * after ListLoadCallback copies them.
	 */
	public ArrayList items;
	/**
	 * Bookmark ids chosen in selection mode, kept free of duplicates by ItemClickListener and
	 * cleared by refreshSelection.
	 */
	public final ArrayList selectedItems = new ArrayList();
	
	/**
	 * 戻るボタン押下処理
	 *
	 * @return イベント処理済の場合はtrue、それ以外の場合はfalse
	 */
	@Override
	public final boolean handleBack()
	{
		// Back is consumed only when it leaves selection mode; false lets the default back
		// handling run.
		boolean result = this.refreshSelection();
		if (result) {
			return true;
		}
		return false;
	}
	
	/**
	 * 復帰処理
	 */
	@Override
	public final void refresh()
	{
		this.loadItems(new ListLoadCallback(this, 1));
	}
	
	/**
	 * 画面生成処理
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = this.getArguments();
		if (args != null) {
			this.fromPlaylist = args.getBoolean("is_from_playlist", false);
			this.contentIds = args.getStringArrayList("content_id");
			this.contentName = args.getString("content_name", "");
			this.playItems = (ArrayList)args.getSerializable("play_items");
		}
		FragmentActivity parent = this.getActivity();
		// Without a fragment manager or a MainActivity host no view is built, and adapter stays
		// unset.
		if (this.getFragmentManager() == null || !(parent instanceof MainActivity)) {
			return null;
		}
		Resources res = this.getResources();
		LinearLayout container2 = new LinearLayout(context);
		container2.setOrientation(LinearLayout.VERTICAL);
		container2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		TextView contentNameView = new TextView(context);
		contentNameView.setId(2131231050);
		contentNameView.setBackgroundColor(res.getColor(2131034151));
		contentNameView.setTextColor(res.getColor(2131034977));
		contentNameView.setTextSize(0, res.getDimensionPixelSize(2131100615));
		contentNameView.setGravity(16);
		contentNameView.setSingleLine();
		contentNameView.setText(this.contentName);
		TextUtils.TruncateAt at = TextUtils.TruncateAt.END;
		contentNameView.setEllipsize(at);
		int dimension2 = res.getDimensionPixelSize(2131100547);
		contentNameView.setPadding(dimension2, 0, dimension2, 0);
		AppUtils.applyTextViewTypeface(contentNameView);
		contentNameView.setVisibility(this.fromPlaylist ? 8 : 0);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container2.addView(contentNameView, params);
		
		// The adapter is created only here, so loadItems, refreshSelection and updateHeader rely
		// on onCreateView having built it.
		PlaylistAdapter adapter = new PlaylistAdapter(context);
		this.adapter = adapter;
		adapter.fromPlaylist = this.fromPlaylist;
		adapter.owner = this;
		// The outer list uses the platform DividerItemDecoration with the same drawable that
		// nested lists use; a missing drawable throws.
		DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		Drawable drawable = ResourcesCompat.getDrawable(res, 2131165554, null);
		if(drawable!=null) {
			decoration.setDrawable(drawable);
		} else {
			throw new IllegalArgumentException("Drawable cannot be null.");
		}
		AttributeSet attrs = null;
		RecyclerView recyclerView = new RecyclerView(context, attrs);
		recyclerView.setId(2131231048);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(this.adapter);
		recyclerView.addItemDecoration(decoration);
		container2.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return container2;
	}
	
	/**
	 * 再開処理
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		this.loadItems(new ListLoadCallback(this, 0));
	}
	
	/**
	 * 画面状態保持処理
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("is_from_playlist", this.fromPlaylist);
		outState.putStringArrayList("content_id", this.contentIds);
		outState.putString("content_name", this.contentName);
		outState.putSerializable("play_items", this.playItems);
	}
	
	/**
	 * 画面状態復帰処理
	 */
	@Override
	public final void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
		// This runs after onCreateView, so restored values affect later loads but not the views
		// already built from the arguments.
		if (savedInstanceState != null) {
			this.fromPlaylist = savedInstanceState.getBoolean("is_from_playlist", false);
			this.contentIds = savedInstanceState.getStringArrayList("content_id");
			this.contentName = savedInstanceState.getString("content_name", "");
			this.playItems = (ArrayList)savedInstanceState.getSerializable("play_items");
		}
	}
	
	/**
	 * 選択状態解除処理
	 *
	 * @return 成功の場合はtrue、それ以外の場合はfalse
	 */
	public final boolean refreshSelection()
	{
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			MainActivity owner = (MainActivity)activity;
			HeaderLayout headerLayout = owner.getHeaderLayout();
			// Acts only in selection mode: it clears the id list, drops the flag, unchecks every
			// bookmark in every row, then rebinds rows and restores the normal header.
			if (this.adapter != null && this.adapter.dirty) {
				this.selectedItems.clear();
				PlaylistAdapter adapter = this.adapter;
				adapter.dirty = false;
				for (Object obj : adapter.items) {
					ItemRef ref = (ItemRef)obj;
					if (ref.bookmarks.size() > 0) {
						List entries = ref.bookmarks;
						int length = entries.size();
						// The post-decrement walks indices from size-1 down to 0; with 3 bookmarks
						// it visits 2, 1, 0.
						while (length-- > 0) {
							((Bookmark)entries.get(length)).selected = false;
						}
					}
				}
				this.adapter.notifyDataSetChanged();
				if (headerLayout != null) {
					this.updateHeader(headerLayout, owner);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 項目読み込み処理
	 */
	public final void loadItems(Callback callback)
	{
		FragmentActivity activity = this.getActivity();
		if (activity == null) {
			// Reports false at once and leaves items unchanged.
			callback.onResult(false);
			return;
		}
		MainActivity owner = (MainActivity)activity;
		HeaderLayout headerLayout = owner.getHeaderLayout();
		// Each load replaces items with one row per play item, each with an empty bookmark list.
		this.items = new ArrayList();
		Iterator<ContentEntry> it = this.playItems.iterator();
		while (it.hasNext()) {
			ContentEntry entry = (ContentEntry)it.next();
			ItemRef ref = new ItemRef();
			ref.entry = entry;
			ref.bookmarks = new ArrayList();
			this.items.add(ref);
		}
		if (this.fromPlaylist) {
			this.adapter.getClass();
		} else {
			PlaylistAdapter adapter = this.adapter;
			// This branch reads the first play item's title, so it expects playItems to hold at
			// least one entry.
			u0_2.w(context, ((ContentEntry)this.playItems.get(0)).title);
			adapter.getClass();
		}
		if (headerLayout != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new TaskRunnable3(this, headerLayout, owner, 26, false));
		}
		ExecutorService e = this.executor;
		// With a live executor the task is not submitted again. The callback runs at once with
		// false, which still copies the rows just rebuilt, each with an empty bookmark list, into
		// the adapter.
		if (e != null && !e.isShutdown()) {
			callback.onResult(false);
		} else {
			// A new single-thread executor runs the load task, which receives the callback.
			e = Executors.newSingleThreadExecutor();
			this.executor = e;
			e.submit(new TaskRunner(this, 22, callback));
		}
	}
	
	/**
	 * ヘッダ表示更新処理
	 */
	public final void updateHeader(HeaderLayout headerLayout, MainActivity owner)
	{
		// Selection mode gives the left button the kind-0 HeaderButtonListener and the right
		// button a ClickActionListener. Normal mode hands the left button back to MainActivity and
		// gives the right button the kind-1 listener, which sets dirty and calls this method
		// again.
		if (this.adapter.dirty) {
			headerLayout.showTitleMode(this.getString(2131755155), true);
			headerLayout.setLeftButtonVisibility(0);
			headerLayout.setLeftButtonText(2131755109);
			headerLayout.setLeftButtonEvent(new HeaderButtonListener(this, owner, headerLayout));
			headerLayout.setRightButtonText(2131755137);
			headerLayout.setRightButtonEvent(new ClickActionListener(7, this));
		} else {
			headerLayout.setTitle(this.getString(2131755082));
			owner.setupHeaderLeftButton();
			headerLayout.setRightButtonText(2131755176);
			headerLayout.setRightButtonEvent(new HeaderButtonListener(this, headerLayout, owner));
		}
	}
	
	/**
	 * インスタンス生成
	 */
	public static PlaylistFragment newInstance(boolean fromPlaylist, ArrayList contentIds, String contentName, ArrayList playItems)
	{
		// Arguments are stored under the keys that onCreateView and onSaveInstanceState use.
		PlaylistFragment result = new PlaylistFragment();
		Bundle args = new Bundle();
		args.putBoolean("is_from_playlist", fromPlaylist);
		args.putStringArrayList("content_id", contentIds);
		args.putString("content_name", contentName);
		args.putSerializable("play_items", playItems);
		result.setArguments(args);
		return result;
	}
}
