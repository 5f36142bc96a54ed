/*
 * Loops over all the fragment's adapter items and fully purges each checked one: its downloads
 * row, its purchase record if bought, its bookmarks, the repeat preferences of its tracks, its
 * four storage directories and its playlist rows. The activity's connection entry is captured
 * first, and its playlist size is stored in owner.retryCount before anything is removed. After the
 * loop, that old size and the saved playing position decide where the player restarts. The id
 * order is then saved when requested, selection mode is switched off, and a callback is posted to
 * the UI thread.
 */
package app.lesson;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.bookmarks.ContentEntry;
import app.database.BoughtDao;
import app.database.ContentStore;
import app.database.GogakuDatabaseHelper;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import app.indicator.DatabaseHandle;
import app.model.ContentItem;
import app.model.TrackData;
import app.task2.PrefKeys;
import app.text.StringUtils;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

// Deletes the checked contents of a category together with their bookmarks, repeat settings,
// files and playlist entries, then restarts the playlist and optionally saves the new order.
public final class ContentDeleteTask implements Runnable {
    public final CategoryFragment owner;
    public final FragmentActivity activity;
    public final MainActivity mainActivity;
    /**
     * When true, run() commits the ids of all adapter items, deleted ones included, as the
     * category's content order.
     */
    public final boolean saveOrder;
    public final Button leftButton;
    public final int count;
    public final Button rightButton;
    public final FragmentManager fragmentManager;

    public ContentDeleteTask(CategoryFragment fragment, FragmentActivity activity, MainActivity mainActivity, boolean saveOrder, Button leftButton, int count, Button rightButton, FragmentManager fragmentManager) {
        this.owner = fragment;
        this.activity = activity;
        this.mainActivity = mainActivity;
        this.saveOrder = saveOrder;
        this.leftButton = leftButton;
        this.count = count;
        this.rightButton = rightButton;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void run() {
        // The cast assumes the activity is a MainActivity; the entry is read before any deletion,
        // so the playlist count below is the size before removal.
        ContentEntry playingEntry = ((MainActivity) this.activity).connection;
        CategoryFragment owner = this.owner;
        owner.task = playingEntry;
        ItemTable playlistItems = ItemTable.forPlaylistItems(owner.context);
        ContentEntry deleteTarget = owner.task;
        if (deleteTarget != null) {
            // For example, a playlist of 5 tracks stores 5 here, and the restart logic later
            // compares the saved position with 4.
            owner.retryCount = playlistItems.getTracksByPlaylist(deleteTarget.categoryId).size();
        }

        // Filled for every item, checked or not, in adapter order; this list is what gets saved
        // when saveOrder is set.
        ArrayList contentIds = new ArrayList<>();
        ItemTable table = ItemTable.forDownloads(owner.context);
        // Read once before the loop, so each checked item is compared against the same value
        // further down.
        String lastPlayingCategory = u0_2.v(owner.context);
        Iterator it = owner.adapter.items.iterator();
        while (it.hasNext()) {
            ContentState state = (ContentState) it.next();
            ContentItem data = state.content;
            // The id is added before the checked test, so deleted contents also stay in the saved
            // order list.
            contentIds.add(data.contentsId);
            if (!state.checked) {
                continue;
            }
            u0_2.v0(owner.context, data.contentsCategory, data.contentsId);
            ContentEntry current = this.mainActivity.connection;
            // If the content being deleted is the one currently connected, the player is released
            // before its rows and files are removed below.
            if (current != null && !TextUtils.isEmpty(current.contentId) && data.contentsId.equals(current.contentId)) {
                this.mainActivity.release();
            }
            table.deleteByKey(data.contentsId);
            // Only bought contents have a purchase record to remove.
            if (data.isBought()) {
                String boughtId = data.contentsId;
                BoughtDao.getInstance(owner.context).deleteBought(boughtId);
            }

            // Remove the bookmarks of the content, if there are any.
            DatabaseHandle bookmarks = ContentStore.getBookmarkStore(owner.context);
            String bookmarkId = data.contentsId;
            boolean hasBookmarks = false;
            // A null or empty id skips the query, so hasBookmarks stays false and nothing is
            // deleted.
            if (bookmarkId != null && !bookmarkId.isEmpty()) {
                String[] queryArgs = {bookmarkId};
                Cursor cursor = null;
                try {
                    cursor = GogakuDatabaseHelper.readableDb(bookmarks.context)
                            .query(bookmarks.tableName, null, "content_id = ?", queryArgs, null, null, null);
                    // Only whether at least one row exists matters; a failing query counts as no
                    // bookmarks.
                    hasBookmarks = cursor.moveToNext();
                } catch (Exception e) {
                    hasBookmarks = false;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (hasBookmarks) {
                String[] deleteArgs = {data.contentsId};
                SQLiteDatabase database = bookmarks.database;
                try {
                    // A failed delete is swallowed, and because setTransactionSuccessful is then
                    // skipped, endTransaction rolls it back.
                    database.beginTransaction();
                    database.delete(bookmarks.tableName, "content_id = ?", deleteArgs);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    database.endTransaction();
                }
            }

            Context context = owner.context;
            String contentId = data.contentsId;
            ArrayList trackList = ContentStore.getTrackStore(context).getTracksByContents(contentId);
            int size = trackList.size();
            // For every track of the content, five preference keys are removed, each built from
            // the track id and the track's contents value: repeat mode, the A and B times, and the
            // A and B flags.
            for (int i = 0; i < size; i++) {
                TrackData track = (TrackData) trackList.get(i);
                String trackId = track.trackId;
                String keyPrefix = track.trackContents;
                u0_2.G(context).edit().remove(PrefKeys.joinAll("track_", trackId, "content_", keyPrefix, "_repeat_mode")).apply();
                String trackIdA = track.trackId;
                String keyPrefixA = track.trackContents;
                SharedPreferences preferencesA = u0_2.G(context);
                preferencesA.edit().remove(PrefKeys.joinAll("track_", trackIdA, "content_", keyPrefixA, "time_repeat_a")).apply();
                preferencesA.edit().remove(PrefKeys.joinAll("track_", trackIdA, "content_", keyPrefixA, "_repeat_a")).apply();
                String trackIdB = track.trackId;
                String keyPrefixB = track.trackContents;
                SharedPreferences preferencesB = u0_2.G(context);
                preferencesB.edit().remove(PrefKeys.joinAll("track_", trackIdB, "content_", keyPrefixB, "time_repeat_b")).apply();
                preferencesB.edit().remove(PrefKeys.joinAll("track_", trackIdB, "content_", keyPrefixB, "_repeat_b")).apply();
            }
            // Four directories named after the content id are removed: under the external files
            // dir, the external storage dir, files/image and files/music.
            AppUtils.deleteRecursively(new File(StringUtils.appendAndBuild(new StringBuilder().append(owner.context.getExternalFilesDir(null)).append("/"), data.contentsId, "/")));
            AppUtils.deleteRecursively(new File(StringUtils.appendAndBuild(new StringBuilder().append(AppUtils.getExternalStorageDir(owner.context)).append("/"), data.contentsId, "/")));
            AppUtils.deleteRecursively(new File(StringUtils.appendAndBuild(new StringBuilder().append(owner.context.getFilesDir()).append("/image/"), data.contentsId, "/")));
            AppUtils.deleteRecursively(new File(StringUtils.appendAndBuild(new StringBuilder().append(owner.context.getFilesDir()).append("/music/"), data.contentsId, "/")));
            String lastContentId = (String) u0_2.w(owner.context, data.contentsCategory).get("play_last_content_id");
            // The follow-up calls run only when the category's stored play_last_content_id is this
            // content; the second also needs this category to equal the value read before the
            // loop.
            if (!TextUtils.isEmpty(lastContentId) && data.contentsId.equals(lastContentId)) {
                u0_2.u0(owner.context, data.contentsCategory);
                if (!TextUtils.isEmpty(lastPlayingCategory) && data.contentsCategory.equals(lastPlayingCategory)) {
                    u0_2.t0(owner.context);
                }
            }

            // Remove the content from the playlist items.
            String[] playlistArgs = {data.contentsId};
            SQLiteDatabase playlistDatabase = playlistItems.database;
            try {
                playlistDatabase.beginTransaction();
                // Removes every playlist row of this content, with the same swallow-and-roll-back
                // handling as the bookmark delete.
                playlistDatabase.delete(playlistItems.tableName, "content_id = ?", playlistArgs);
                playlistDatabase.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                playlistDatabase.endTransaction();
            }
        }
        // Example: retryCount 5, one track removed, 4 left. Position 4 (the old last) satisfies 4
        // >= 4 and restarts at 0; position 3 equals the new last index 3 and stays there; position
        // 2 is kept. With no tracks left the player is released.
        if (owner.task != null) {
            // Falls back to 0 when no position is stored.
            int lastPosition = u0_2.y(owner.context).getInt("key_playing_position", 0);
            ArrayList trackIds = new ArrayList<>();
            trackIds.addAll(playlistItems.getTracksByPlaylist(owner.task.categoryId));
            if (trackIds.size() == 0) {
                this.mainActivity.release();
            } else if (lastPosition >= owner.retryCount - 1) {
                this.mainActivity.startPlayer(trackIds, 0, true);
            } else if (lastPosition == trackIds.size() - 1) {
                this.mainActivity.startPlayer(trackIds, trackIds.size() - 1, true);
            } else if (lastPosition > trackIds.size() - 1) {
                this.mainActivity.startPlayer(trackIds, 0, true);
            } else {
                this.mainActivity.startPlayer(trackIds, lastPosition, true);
            }
        }
        if (this.saveOrder) {
            Context context = owner.context;
            String categoryId = owner.categoryId;
            // commit writes synchronously, so the order is stored before the adapter leaves
            // selection mode.
            u0_2.y(context).edit().putString(PrefKeys.join("lib_content_order", categoryId), AppUtils.joinStrings(contentIds)).commit();
        }
        owner.adapter.setSelectionMode(false);
        owner.runOnUiThread(new com.google.android.material.bottomappbar.c_2(21, this));
    }
}
