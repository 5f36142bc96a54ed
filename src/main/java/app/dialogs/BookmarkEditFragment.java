/*
 * Non-cancellable dialog for naming and saving a bookmark at a saved playback time. onCreate opens
 * the bookmark store, starts a single-thread executor and copies the content, track and bookmark
 * fields out of the arguments. onViewCreated fills the name field and time label from those
 * fields. It hands the cancel, save and close controls to listeners that receive this fragment
 * and, for cancel and save, its FragmentManager.
 */
package app.dialogs;

import app.bookmarks.BookmarkClickListener;
import app.bookmarks.ClickDispatcher;

import app.database.ContentStore;

import app.settings.ClickActionListener;

import library.version.ContentAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookmarkEditFragment extends DialogFragment {
	public ExecutorService executor;
	public ContentStore database;
	public ContentAdapter sharedConfig;

	public String contentId = null;
	public String trackId = null;

	public String title = null;
	public int saveTime = 0;
	/**
	 * -1 stands for no bookmark only until arguments arrive; Bundle.getInt returns 0 for a missing
	 * key, so arguments without bookmark_id yield 0, not -1.
	 */
	public int bookmarkId = -1;
	public String bookmarkName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onViewCreated, because the listeners created there receive this fragment
		// with its store and executor already set.
		database = ContentStore.getBookmarkStore(requireContext());
		executor = Executors.newSingleThreadExecutor();

		Bundle args = getArguments();

		if (args != null) {
			contentId = args.getString("content_id");
			trackId = args.getString("track_id");
			saveTime = args.getInt("bookmark_save_time");
			bookmarkId = args.getInt("bookmark_id");
			bookmarkName = args.getString("bookmark_name");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Blocks back-press and outside-touch dismissal, so the dialog closes only through its own
		// controls.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2131427382, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentManager fm = getFragmentManager();

		EditText title = (EditText) view.findViewById(2131230826);

		Button cancel = (Button) view.findViewById(2131230850);
		cancel.setOnClickListener(new ClickDispatcher(this, 3, fm));
		Button save = (Button) view.findViewById(2131230851);
		// The save listener gets the EditText itself, so the name is read at click time and
		// includes the user's edits.
		save.setOnClickListener(new BookmarkClickListener(this, title, fm, 4));

		title.setText(bookmarkName);
		// Places the cursor after the prefilled name; a null name leaves the field empty with the
		// cursor at 0.
		title.setSelection(title.getText().length());

		TextView time = (TextView) view.findViewById(2131230829);
		// The saved time is formatted by AppUtils.formatDuration and inserted into the format slot
		// of a string resource.
		time.setText(this.getString(2131755081, AppUtils.formatDuration(saveTime)));

		ImageView close = (ImageView) view.findViewById(2131230872);
		close.setOnClickListener(new ClickActionListener(3, this));
	}
}
