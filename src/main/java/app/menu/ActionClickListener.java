/*
 * Handles a click by picking one of four actions on a playlist screen, chosen by the mode given at
 * construction. The fragment, adapter and tab host all come from fields of the BackgroundTask it
 * holds. Modes 0 and 1 show a loading dialog and hand work to a plain thread or a single-thread
 * executor. Mode 2 turns on the song adapter's selection mode and posts a follow-up action. Any
 * other mode opens a new playlist screen built from the adapter's songs.
 */
package app.menu;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.billing.sync.RootTabFragment;
import app.bookmarks.BackgroundTask;
import app.bookmarks.ContentEntry;
import app.bookmarks.TaskRunnable3;
import app.dialogs.MessageDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

import library.version.ContentAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final BackgroundTask owner;

    public ActionClickListener(BackgroundTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The mode picks the branch, and each branch casts the owner's fields to the types it
        // expects. A mode paired with an owner that holds other types fails with a
        // ClassCastException.
        switch (mode) {
            case 0: {
                PlaylistFragment fragment = (PlaylistFragment) this.owner.first;
                final FragmentManager fm = fragment.getFragmentManager();
                final MessageDialogFragment loadingDialog = MessageDialogFragment.newInstance(null);
                AppUtils.showDialog(fm, "DIALOG_UTILS_LOADING_TAG", loadingDialog);
                // This runs on a plain new thread, not on the fragment's executor, so it neither
                // waits for nor blocks a job already running there.
                new Thread(new TaskRunnable3(this, fm, loadingDialog, 2, false)).start();
                break;
            }
            case 1: {
                PlaylistFragment fragment2 = (PlaylistFragment) this.owner.first;
                final FragmentManager fm2 = fragment2.getFragmentManager();
                final FragmentActivity activity = fragment2.getActivity();
                final SongAdapter adapter = fragment2.getPlaylistAdapter();
                // If any of the three is null, as when the fragment is detached, no job starts,
                // but PlaylistSync is still reset below.
                if (fm2 != null && activity != null && adapter != null) {
                    final MainActivity host = (MainActivity) activity;
                    ExecutorService exec = fragment2.executor;
                    // Only start a new job when no executor is running
                    if (exec == null || exec.isShutdown()) {
                        fragment2.loadingDialog = MessageDialogFragment.newInstance(null);
                        AppUtils.showDialog(fm2, "DIALOG_UTILS_LOADING_TAG", fragment2.loadingDialog);
                        // A fresh executor is made for each job; the check above lets this run
                        // again only once the previous executor is shut down.
                        fragment2.executor = Executors.newSingleThreadExecutor();
                        // The Thread object is used only as a Runnable: the executor's own thread
                        // runs it, and this Thread is never started.
                        fragment2.executor.submit(new Thread(new BackgroundTask(fragment2, activity, adapter, host, fm2, 2)));
                    }
                }
                // This runs on every mode-1 click, whether or not a job was started.
                PlaylistSync.setActive(false);
                break;

            }
            case 2:
                ((SongAdapter) this.owner.second).setSelectionMode(true);
                ((PlaylistFragment) this.owner.first).postAction(new ContentAdapter(3, this));
                break;
            default:
                // Collect the distinct content ids of all songs
                ArrayList all = new ArrayList();
                for (ContentEntry ce : (List<ContentEntry>) ((SongAdapter) this.owner.second).songs) {
                    // The contains check keeps each id once, in first-seen order; songs with ids
                    // A, B, A give the list A, B.
                    if (!all.contains(ce.contentId)) {
                        all.add(ce.contentId);
                    }
                }
                RootTabFragment host = ((RootTabFragment) owner.fifth);
                // This is app.playlist.PlaylistFragment, not the class of the same name in this
                // package. It receives the distinct ids, an empty string and a new ArrayList copy
                // of the songs, so later changes to the adapter's list don't reach it.
                host.replaceFragment(app.playlist.PlaylistFragment.newInstance(true, all, "", new ArrayList(((SongAdapter) this.owner.second).songs)));
                break;
        }
    }

}
