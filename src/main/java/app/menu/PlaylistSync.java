/*
 * Keeps static, process-wide state for adding tracks to one playlist: the target playlistId, a
 * pending track list, and the active and dirty flags. addTrack and containsTrack manage the
 * pending list with a case-insensitive match on content id and track id. insertTracks writes each
 * pending track into the playlist item table and sets dirty. syncTracks, while dirty, deletes the
 * rows matching the pending tracks and then empties the lists. setActive(true) clears dirty, while
 * setActive(false) clears the playlist id and both lists.
 */
package app.menu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import app.bookmarks.ContentEntry;
import app.database.ContentsDatabase;
import app.database.GogakuDatabaseHelper;
import app.database.ItemTable;
import app.model.ContentItem;
import app.model.TrackData;

public abstract class PlaylistSync {
    public static String playlistId = "";
    /**
     * Tracks queued for playlistId; addTrack keeps at most one per content id and track id pair,
     * compared ignoring case.
     */
    public static final ArrayList pendingTracks = new ArrayList<>();
    public static final ArrayList removedTracks = new ArrayList<>();
    /**
     * Set by insertTracks after writing rows and cleared by syncTracks or setActive(true);
     * syncTracks deletes rows only while it is set.
     */
    public static boolean dirty = false;
    public static boolean active = false;

    /**
     * The duplicate check ignores case on both ids, so content A with track 1 is not added again
     * as content a with track 1.
     */
    public static void addTrack(TrackData track) {
        ArrayList tracks = pendingTracks;
        int size = tracks.size();
        for (int i = 0; i < size; ++i) {
            TrackData item = (TrackData) tracks.get(i);
            if (item.trackContents.equalsIgnoreCase(track.trackContents) && item.trackId.equalsIgnoreCase(track.trackId)) {
                return;
            }
        }
        tracks.add(track);
    }

    public static void syncTracks(Context context) {
        ArrayList tracks = pendingTracks;
        // With nothing pending or no playlist id, the lists are left as they are; otherwise they
        // are cleared at the end whether or not any rows were deleted.
        if (tracks.size() <= 0 || playlistId.equalsIgnoreCase("")) {
            return;
        }
        if (dirty) {
            ItemTable table = ItemTable.forPlaylistItems(context);
            int size = tracks.size();
            for (int i = 0; i < size; ++i) {
                TrackData track = (TrackData) tracks.get(i);
                String playId = playlistId;
                String contentId = track.trackContents;
                String trackId = track.trackId;
                String selection = null;
                String[] args = null;
                // Only a track with all three ids set is looked up, limited to this playlist,
                // content and track; any other is skipped.
                if (!TextUtils.isEmpty(playId) && !TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(trackId)) {
                    args = new String[]{
                        playId,
                        contentId,
                        trackId
                    };
                    selection = "playlist_id = ? and content_id = ? and track_id = ? ";
                }
                if (selection == null) {
                    continue;
                }
                ContentEntry entry = null;
                Cursor cursor = null;
                // A query failure is swallowed: entry keeps null or the last row built before the
                // failure, and the cursor is still closed.
                try {
                    SQLiteDatabase db = GogakuDatabaseHelper.readableDb(table.context);
                    cursor = db.query(true, table.tableName, null, selection, args, null, null, null, null);
                    // When several rows match, each one overwrites entry, so only the last row
                    // read is passed to deleteTrack; the column mapping mirrors the one
                    // insertTracks uses when saving.
                    while (cursor.moveToNext()) {
                        entry = new ContentEntry();
                        entry.downloadId = cursor.getString(cursor.getColumnIndex("id"));
                        entry.playlistId = cursor.getString(cursor.getColumnIndex("playlist_id"));
                        entry.categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
                        entry.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
                        entry.trackId = cursor.getString(cursor.getColumnIndex("track_id"));
                        String categoryTitle = cursor.getString(cursor.getColumnIndex("category_title"));
                        String categorySubtitle = cursor.getString(cursor.getColumnIndex("category_sub_title"));
                        String contentTitle = cursor.getString(cursor.getColumnIndex("content_title"));
                        entry.thumbnailUrl = categoryTitle;
                        entry.mediaUrl = categorySubtitle;
                        entry.localPath = contentTitle;
                        String combined = categoryTitle + categorySubtitle;
                        entry.fullTitle = combined;
                        entry.displayTitle = contentTitle;
                        entry.trackNumber = cursor.getString(cursor.getColumnIndex("track_number"));
                        entry.trackTitle = cursor.getString(cursor.getColumnIndex("track_title"));
                        entry.checksum = cursor.getString(cursor.getColumnIndex("file_name_file"));
                        entry.lastModified = cursor.getString(cursor.getColumnIndex("file_name_sound"));
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Tracks with no stored row are skipped.
                boolean exists = entry != null;
                if (!exists) {
                    continue;
                }
                table.deleteTrack(entry);
            }
            dirty = false;
        }
        tracks.clear();
        removedTracks.clear();
    }

    /**
     * Uses the same case-insensitive match as addTrack, so it returns true exactly when addTrack
     * would ignore the track.
     */
    public static boolean containsTrack(TrackData track) {
        ArrayList tracks = pendingTracks;
        int size = tracks.size();
        for (int i = 0; i < size; ++i) {
            TrackData item = (TrackData) tracks.get(i);
            if (item.trackContents.equalsIgnoreCase(track.trackContents) && item.trackId.equalsIgnoreCase(track.trackId)) {
                return true;
            }
        }
        return false;
    }

    public static void insertTracks(Context context) {
        // Writes nothing unless setActive(true) was called and a playlist id is set.
        if (!active || playlistId.equalsIgnoreCase("")) {
            return;
        }
        ArrayList tracks = pendingTracks;
        if (tracks.size() > 0) {
            ItemTable table = ItemTable.forPlaylistItems(context);
            ContentsDatabase database = ContentsDatabase.getContentsDatabase(context);
            int size = tracks.size();
            for (int i = 0; i < size; ++i) {
                TrackData track = (TrackData) tracks.get(i);
                // Tracks whose content is not found in the contents database are skipped; the
                // row's titles come from that content and the rest from the track.
                ContentItem content = database.getContent(track.trackContents, "");
                if (content == null) {
                    continue;
                }
                ContentEntry entry = new ContentEntry();
                entry.playlistId = playlistId;
                entry.categoryId = track.trackCategory;
                entry.contentId = track.trackContents;
                entry.trackId = track.trackId;
                entry.thumbnailUrl = content.contentsCategoryTitle;
                entry.mediaUrl = content.contentsCategorySubTitle;
                entry.localPath = content.contentsTitle;
                entry.trackTitle = track.trackTitle;
                entry.trackNumber = track.trackName;
                entry.checksum = track.trackTextName;
                entry.lastModified = track.trackSoundName;
                table.saveTrack(entry);
            }
            // dirty is set whenever the list is non-empty, even if every track was skipped.
            dirty = true;
        }
    }

    /**
     * Activating keeps the pending lists and only clears dirty; deactivating drops the playlist id
     * and both lists, so a later insertTracks or syncTracks returns at once.
     */
    public static void setActive(boolean value) {
        active = value;
        if (active) {
            dirty = false;
            return;
        }
        playlistId = "";
        pendingTracks.clear();
        removedTracks.clear();
    }
}
