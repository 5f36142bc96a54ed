/*
 * Non-cancellable dialog that lists bookmarks for one content and track in a RecyclerView.
 * onCreate opens the bookmark store and a single-thread executor, then reads the content and track
 * ids from the arguments. onViewCreated binds a BookmarkAdapter over the items list with vertical
 * dividers and wires the close button. It then submits a TaskRunnable holding this fragment and
 * the adapter to the executor.
 */
package app.dialogs;

import app.bookmarks.BookmarkAdapter;

import app.database.ContentStore;

import app.settings.ClickActionListener;

import app.tasks.TaskRunnable;

import library.version.ContentAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackListFragment extends DialogFragment {
	/**
	 * The adapter receives this same list object, so later changes to it are seen by the adapter;
	 * RecyclerView still needs a notify call to redraw them.
	 */
	public ArrayList items = new ArrayList();
	/**
	 * Static, so one value is shared by every instance; it is read when onViewCreated builds the
	 * adapter.
	 */
	public static ContentAdapter sharedConfig;
	public ContentStore database;
	public ExecutorService executor;

	public String contentId = null;
	public String trackId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = ContentStore.getBookmarkStore(requireContext());
		executor = Executors.newSingleThreadExecutor();

		Bundle args = getArguments();

		if (args != null) {
			contentId = args.getString("content_id");
			trackId = args.getString("track_id");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Blocks back-press and outside-touch dismissal, so the dialog closes through the close
		// button's listener.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(2131427383, container, false);

		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentManager fm = getFragmentManager();

		RecyclerView list = (RecyclerView) view.findViewById(2131230827);
		BookmarkAdapter adapter = new BookmarkAdapter(fm, items, TrackListFragment.sharedConfig);
		list.setAdapter(adapter);
		requireContext();
		list.setLayoutManager(new LinearLayoutManager(requireContext()));
		list.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(requireContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
		// Read back after setLayoutManager, so the adapter holds the same LinearLayoutManager the
		// list uses.
		adapter.layoutManager = (LinearLayoutManager) list.getLayoutManager();

		ImageView close = (ImageView) view.findViewById(2131230872);
		close.setOnClickListener(new ClickActionListener(2, this));

		// The task runs on the executor's single thread, away from the main thread, and tasks
		// submitted here run one after another.
		executor.submit(new TaskRunnable(this, adapter, 20, false));
	}
}
