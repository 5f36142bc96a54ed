/*
 * Runs on a worker executor. It looks up the track's stored content, saves a playlist row built
 * from the track and that content, dismisses the loading dialog, and shuts down the executor it
 * runs on. It then posts TaskRunnable kind 27 to the UI thread with itself as argument. The track
 * list fragment is held in PlayerConnection.fragment, and this class casts it back to
 * TrackListFragment.
 */
package app.measure;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.ExecutorService;

import app.base.AppUtils;
import app.bookmarks.ContentEntry;
import app.database.ContentsDatabase;
import app.database.ItemTable;
import app.dialogs.MessageDialogFragment;
import app.lesson.TrackListFragment;
import app.model.ContentItem;
import app.model.TrackData;
import app.task.TaskRunnable;

/**
 * Adds one track to a playlist (TrackListFragment request 701), closes the loading dialog and shows
 * the "added" toast on the UI thread.
 */
public final class AddToPlaylistTask extends PlayerConnection implements Runnable {
    public final FragmentManager fragmentManager;
    public final MessageDialogFragment loadingDialog;
    public final ExecutorService executor;
    public final String playlistId;
    public final TrackData track;

    public AddToPlaylistTask(TrackListFragment fragment, FragmentManager fragmentManager, MessageDialogFragment loadingDialog,
                             ExecutorService executor, String playlistId, TrackData track) {
        super(fragment);
        this.fragmentManager = fragmentManager;
        this.loadingDialog = loadingDialog;
        this.executor = executor;
        this.playlistId = playlistId;
        this.track = track;
    }

    @Override
    public void run() {
        TrackListFragment trackListFragment = (TrackListFragment) fragment;
        Context context = trackListFragment.context;
        // A null result means the content is not stored, and then no row is written.
        ContentItem content = ContentsDatabase.getContentsDatabase(context).getContent(track.trackContents, "");
        // A track whose content is not stored is not added; the toast is shown all the same.
        if (content != null) {
            ContentEntry entry = new ContentEntry();
            entry.playlistId = playlistId;
            entry.categoryId = track.trackCategory;
            entry.contentId = track.trackContents;
            entry.trackId = track.trackId;
            // Slots are filled by position rather than by what their names say: the content's
            // category title, category subtitle and title go into thumbnailUrl, mediaUrl and
            // localPath. Code that reads these rows must use the same mapping.
            entry.thumbnailUrl = content.contentsCategoryTitle;
            entry.mediaUrl = content.contentsCategorySubTitle;
            entry.localPath = content.contentsTitle;
            entry.trackTitle = track.trackTitle;
            // The same applies to the track: trackName goes into trackNumber, trackTextName into
            // checksum, and trackSoundName into lastModified.
            entry.trackNumber = track.trackName;
            entry.checksum = track.trackTextName;
            entry.lastModified = track.trackSoundName;
            ItemTable.forPlaylistItems(context).saveTrack(entry);
        }
        AppUtils.removeFragment(fragmentManager, loadingDialog);
        // shutdown does not interrupt this running task; it lets the executor's thread end once
        // run returns.
        executor.shutdown();
        // A fragment that is detached by now has no activity, so the toast is skipped, while the
        // row stays saved.
        if (trackListFragment.getActivity() != null) {
            trackListFragment.getActivity().runOnUiThread(new TaskRunnable(27, this));
        }
    }
}
