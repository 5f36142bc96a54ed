/*
 * Appends songs to one music playlist, numbering each new row after the rows that playlist already
 * holds.
 */
package app.playlist2;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import java.util.ArrayList;

import app.database.ItemTable;
import app.indicator.DatabaseHandle;

/**
 * Saves the songs chosen in the music tabs into one of the app's music playlists, after its
 * current songs.
 */
public final class SelectionSaver {
    private SelectionSaver() {
    }

    public static void save(Context context, long playlistId, ArrayList tracks) {
        DatabaseHandle items = ItemTable.forMusicPlaylistItems(context);
        String playlist = String.valueOf(playlistId);
        // The current row count is the starting point. For example, with 3 rows already there, two
        // added tracks get positions 4 and 5.
        long position = DatabaseUtils.queryNumEntries(items.database, items.tableName, "playlist_id = ?", new String[]{playlist});
        for (Object track : tracks) {
            // Each element must be a Song. Any other element throws here, and the rows inserted
            // before it stay in the table.
            Song song = (Song) track;
            ContentValues values = new ContentValues();
            values.put("playlist_id", playlist);
            values.put("track_id", String.valueOf(song.mediaId));
            values.put("position", ++position);
            values.put("music_data", song.path);
            values.put("title", song.title);
            values.put("artist", song.artist);
            values.put("album_name", song.album);
            items.database.insert(items.tableName, null, values);
        }
    }
}
