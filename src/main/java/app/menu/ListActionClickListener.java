/*
 * Handles the action buttons of the playlist list screen, chosen by mode, using the
 * PlaylistFragment2 and PlaylistAdapter held by a TaskRunnable. Mode 0 saves changes. Mode 1
 * starts a background job on the fragment's single-thread executor behind a loading dialog. Other
 * modes turn on selection mode, load the stored playlists and run a follow-up action. The static
 * suppressUpdates flag is cleared by modes 0 and 1 and set by the others, and modes 0 and 1 then
 * empty the static selectedTracks list.
 */
package app.menu;

import android.view.View;

import app.base.AppUtils;
import app.database.ContentsDatabase;
import app.dialogs.MessageDialogFragment;

import library.version.ContentAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class ListActionClickListener implements View.OnClickListener {
    public final int mode;
    public final TaskRunnable owner;

    public ListActionClickListener(TaskRunnable owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Clearing suppressUpdates ends the suppression that began when selection mode was
                // turned on.
                PlaylistFragment2.suppressUpdates = false;
                ((PlaylistFragment2) this.owner.owner).saveChanges();
                // The size check only skips clearing a list that is already empty; a null list is
                // left as it is.
                if (PlaylistFragment2.selectedTracks != null && PlaylistFragment2.selectedTracks.size() > 0)
                    PlaylistFragment2.selectedTracks.clear();

                break;
            }
            case 1: {
                PlaylistFragment2.suppressUpdates = false;
                PlaylistFragment2 fragment = (PlaylistFragment2) this.owner.owner;
                final FragmentManager fm = fragment.getFragmentManager();
                final FragmentActivity activity = fragment.getActivity();
                final PlaylistAdapter adapter = fragment.getPlaylistAdapter();
                // If the fragment is detached, no job starts, but the selection is still cleared
                // below.
                if (fm != null && activity != null && adapter != null) {
                    final MainActivity host = (MainActivity) activity;
                    ExecutorService exec = fragment.executor;
                    // Only start a new job when no executor is running
                    if (exec == null || exec.isShutdown()) {
                        fragment.menuController = MessageDialogFragment.newInstance(null);
                        AppUtils.showDialog(fm, "DIALOG_UTILS_LOADING_TAG", fragment.menuController);
                        fragment.executor = Executors.newSingleThreadExecutor();
                        // The Thread wrapper is used only as a Runnable by the executor and is
                        // never started itself.
                        fragment.executor.submit(new Thread(new TaskRunnable(fragment, adapter, host, fm, 2, false)));
                    }
                }
                if (PlaylistFragment2.selectedTracks != null && PlaylistFragment2.selectedTracks.size() > 0)
                    PlaylistFragment2.selectedTracks.clear();

                break;
            }
            default: {
                TaskRunnable task = this.owner;
                ((PlaylistAdapter) task.payload).setSelectionMode(true);
                PlaylistFragment2.suppressUpdates = true;
                PlaylistFragment2 fragment2 = (PlaylistFragment2) task.owner;
                // The playlists are read from the database on the calling thread, before runAsync
                // is invoked.
                fragment2.playlistEntries = ContentsDatabase.getPlaylistDatabase(fragment2.appContext).getPlaylists();
                fragment2.runAsync(new ContentAdapter(4, this));
                break;
            }
        }
    }
}
