/*
 * Implements a Runnable whose work depends on mode; its six Object fields are cast to different
 * types in each branch. Mode 0 refreshes the list screen: the now-playing marker, the parent bar,
 * the title and the header's right button. Any other mode deletes every checked Song from the
 * playlist item table, renumbers the kept songs from 1 and writes their new positions back. It
 * then clears MusicSelection, removes the loading dialog, calls the StateResetTask and shuts down
 * the executor it was given.
 */
package app.playlist2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.dialogs.MessageDialogFragment;
import app.indicator.DatabaseHandle;
import app.database.ItemTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class PlaylistTask implements Runnable {
    public final Context context;
    public final Object target;
    public final Object container;
    public final Object callback;
    public final Object header;
    public final Object data;
    /**
     * Selects the branch in run: 0 is the view refresh, and every other value is the
     * delete-and-renumber path.
     */
    public final int mode;
    
    public PlaylistTask(Object data, Context context, Object target, Object container, Object callback, Object header, int mode) {
        this.mode = mode;
        this.data = data;
        this.context = context;
        this.target = target;
        this.container = container;
        this.callback = callback;
        this.header = header;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                List objectList = (List)this.data;
                FragmentManager dialogHost = (FragmentManager)this.target;
                MessageDialogFragment dialog = (MessageDialogFragment)this.container;
                StateResetTask listener = (StateResetTask)this.callback;
                ExecutorService executorService = (ExecutorService)this.header;
                // Splits the list in one pass. Checked songs go into removeList and are removed
                // from itemList, a copy of the full list, so itemList keeps the unchecked songs in
                // their original order.
                ArrayList<Song> removeList = new ArrayList<>();
                ArrayList<Song> itemList = new ArrayList<>(objectList);
                Iterator iterator = objectList.iterator();
                while (iterator.hasNext()) {
                    Song song = (Song)iterator.next();
                    if (!song.checked) continue;
                    removeList.add(song);
                    itemList.remove(song);
                }
                Context context = this.context;
                DatabaseHandle handle = ItemTable.forMusicPlaylistItems(context);
                SQLiteDatabase database = handle.database;
                // All deletes share one transaction. If any of them throws, the exception is
                // printed, setTransactionSuccessful is skipped and endTransaction rolls back every
                // delete, yet the renumbering below still runs.
                try {
                    database.beginTransaction();
                    for (Song song : removeList) {
                        // Rows are matched on track_id using the song's mediaId, so every row with
                        // that id is deleted.
                        database.delete(handle.tableName, "track_id = ?", new String[]{String.valueOf(song.mediaId)});
                    }
                    database.setTransactionSuccessful();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                finally {
                    database.endTransaction();
                }
                // Renumber the remaining entries from 1
                long l = 1L;
                for (Song song : itemList) {
                    // The new 1-based position, e.g. three kept songs get 1, 2 and 3.
                    song.position = l;
                    ++l;
                }
                // A second handle is fetched for the position updates, which run in their own
                // transaction, separate from the deletes.
                handle = ItemTable.forMusicPlaylistItems(context);
                database = handle.database;
                // One ContentValues object is reused. Each put replaces the position value, so
                // every update writes only the current song's new position.
                ContentValues contentValues = new ContentValues();
                try {
                    database.beginTransaction();
                    for (Song song : itemList) {
                        contentValues.put("position", Long.valueOf(song.position));
                        database.update(handle.tableName, contentValues, "track_id = ?", new String[]{String.valueOf(song.mediaId)});
                    }
                    database.setTransactionSuccessful();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                finally {
                    database.endTransaction();
                }
                // Cleanup runs only after both transactions. The selection state is reset, the
                // loading dialog removed and the StateResetTask run. Last, the executor running
                // this task is shut down; shutdown does not interrupt the current run.
                MusicSelection.reset();
                AppUtils.removeFragment(dialogHost, dialog);
                listener.applyMode();
                executorService.shutdown();
                return;
            }
            case 0: {
                MusicListFragment fragment = (MusicListFragment)this.data;
                MainActivity mainActivity = (MainActivity)this.context;
                ListView listView = (ListView)this.target;
                LinearLayout linearLayout = (LinearLayout)this.container;
                TextView textView = (TextView)this.callback;
                HeaderLayout headerLayout = (HeaderLayout)this.header;
                // The adapter gets the activity's connection as nowPlaying only if either player
                // service reports running; otherwise nowPlaying is null.
                if (PlayerService.isServiceRunning || SpeechRatePlayerService.serviceRunning) {
                    fragment.adapter.nowPlaying = mainActivity.connection;
                } else {
                    fragment.adapter.nowPlaying = null;
                }
                fragment.adapter.notifyDataSetChanged();
                listView.invalidateViews();
                // The parent bar is GONE (8) at the top level, where mediaId is -1, and VISIBLE
                // (0) inside a list.
                linearLayout.setVisibility(fragment.mediaId == -1L ? 8 : 0);
                textView.setText(TextUtils.isEmpty(fragment.parentText) ? "" : fragment.parentText);
                // The header button is left untouched unless a sync is in progress and the item
                // list is non-empty.
                if (!MusicSelection.syncing || fragment.adapter == null || fragment.adapter.items == null || fragment.adapter.items.size() <= 0) {
                    return;
                }
                // Ends enabled at the first checked song, or disabled if none is checked. Example:
                // items [unchecked, checked] first disable the button, then enable it and return.
                Iterator iterator = fragment.adapter.items.iterator();
                while (iterator.hasNext()) {
                    if (((Song)iterator.next()).checked) {
                        headerLayout.setRightButtonEnabled(true);
                        return;
                    }
                    headerLayout.setRightButtonEnabled(false);
                }
            }
        }
    }
}
