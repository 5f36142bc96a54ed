package app.playlist2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import com.google.android.gms.internal.play_billing.u0_2;

import java.io.File;
import java.util.ArrayList;

import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import app.indicator.DatabaseHandle;

/**
 * The device's music through MediaStore (albums, artists, songs) and the app's own music playlists
 * (tables music_playlist and music_playlist_item). Group rows (album, artist, playlist) carry their
 * id in albumKey and their name in title; song rows carry the MediaStore id in mediaId and the file
 * in path. A MediaStore query returns an empty list when MediaStore answers nothing.
 */
public final class AudioLibrary {
    private static final String AUDIO_TYPES = MediaStore.Audio.Media.MIME_TYPE + " IN (?, ?, ?)";
    private static final String[] SONG_COLUMNS = {"_id", "_data", "title", "artist", "album"};

    private AudioLibrary() {
    }

    /**
     * The list a music tab shows: mode 0 the favourites, 1 albums, 2 artists, 3 all songs, 4
     * playlists; with an id other than -1 the songs of that album, artist or playlist.
     */
    public static ArrayList loadLibrary(Context context, int mode, long id) {
        switch (mode) {
            case 0:
                return AppUtils.isExternalStorageMounted()
                        ? ContentStore.getFavoriteStore(context).getMusicBySpeechRate(u0_2.u(context)) : null;
            case 1:
                return id == -1L ? loadAlbums(context) : loadAlbumSongs(context, id);
            case 2:
                return id == -1L ? loadArtists(context) : loadArtistSongs(context, id);
            case 3:
                return loadSongs(context);
            case 4:
                return id == -1L ? loadPlaylists(context) : loadPlaylistSongs(context, id);
            default:
                return null;
        }
    }

    public static ArrayList<Song> loadSongs(Context context) {
        return querySongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS, null, null,
                MediaStore.Audio.Media.TITLE);
    }

    public static ArrayList<Song> loadAlbumSongs(Context context, long albumId) {
        return querySongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media.ALBUM_ID + " = ?", albumId, "CAST(" + MediaStore.Audio.Media.TRACK + " AS INTEGER)");
    }

    public static ArrayList<Song> loadArtistSongs(Context context, long artistId) {
        return querySongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media.ARTIST_ID + " = ?", artistId, "CAST(" + MediaStore.Audio.Media.TRACK + " AS INTEGER)");
    }

    /**
     * The songs of one of the app's music playlists, in their saved order.
     */
    public static ArrayList<Song> loadPlaylistSongs(Context context, long playlistId) {
        ArrayList<Song> songs = new ArrayList<>();
        DatabaseHandle items = ItemTable.forMusicPlaylistItems(context);
        try (Cursor cursor = items.database.query(items.tableName,
                new String[]{"track_id", "music_data", "title", "artist", "album_name", "position"},
                "playlist_id = ?", new String[]{String.valueOf(playlistId)}, null, null, "position")) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.mediaId = cursor.getLong(0);
                song.path = cursor.getString(1);
                song.title = cursor.getString(2);
                song.artist = cursor.getString(3);
                song.album = cursor.getString(4);
                song.position = cursor.getLong(5);
                songs.add(song);
            }
        }
        return songs;
    }

    public static ArrayList<Song> loadAlbums(Context context) {
        return queryGroups(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{"_id", MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST}, true);
    }

    public static ArrayList<Song> loadArtists(Context context) {
        return queryGroups(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", MediaStore.Audio.Artists.ARTIST}, false);
    }

    /**
     * The app's music playlists, one row each.
     */
    public static ArrayList<Song> loadPlaylists(Context context) {
        ArrayList<Song> playlists = new ArrayList<>();
        DatabaseHandle table = ContentsDatabase.getMusicPlaylistDatabase(context);
        try (Cursor cursor = table.database.query(table.tableName, new String[]{"id", "name"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                Song playlist = new Song();
                playlist.albumKey = cursor.getLong(0);
                playlist.title = cursor.getString(1);
                playlists.add(playlist);
            }
        }
        return playlists;
    }

    /**
     * Songs of the given uri whose type is one the players read (wav, mp4, mp3), optionally
     * restricted to one album or artist id.
     */
    private static ArrayList<Song> querySongs(Context context, Uri uri, String[] columns, String filter, Long id, String order) {
        ArrayList<Song> songs = new ArrayList<>();
        String selection = filter == null ? AUDIO_TYPES : filter + " AND " + AUDIO_TYPES;
        String[] args = filter == null ? new String[]{"audio/x-wav", "audio/mp4", "audio/mpeg"}
                : new String[]{String.valueOf(id), "audio/x-wav", "audio/mp4", "audio/mpeg"};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, selection, args, order)) {
            while (cursor != null && cursor.moveToNext()) {
                Song song = new Song();
                song.mediaId = cursor.getLong(0);
                song.path = cursor.getString(1);
                song.title = cursor.getString(2);
                song.artist = cursor.getString(3);
                song.album = cursor.getString(4);
                songs.add(song);
            }
        } catch (RuntimeException e) {
            // A missing provider or column leaves the rows read so far.
        }
        return songs;
    }

    /**
     * One row per album, artist or playlist, sorted by name; album rows also show the artist and
     * their art.
     */
    private static ArrayList<Song> queryGroups(Context context, Uri uri, String[] columns, boolean album) {
        ArrayList<Song> groups = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, columns[1])) {
            while (cursor != null && cursor.moveToNext()) {
                Song group = new Song();
                group.albumKey = cursor.getLong(0);
                group.title = cursor.getString(1);
                if (album) {
                    group.artist = cursor.getString(2);
                    group.selected = true;
                }
                groups.add(group);
            }
        } catch (RuntimeException e) {
            // As in querySongs.
        }
        return groups;
    }

    /**
     * The album's art, or null when it has none.
     */
    public static Bitmap loadAlbumArt(Context context, long albumId) {
        try {
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId);
            if (Build.VERSION.SDK_INT >= 29) {
                return context.getContentResolver().loadThumbnail(uri, new Size(256, 256), null);
            }
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Albums.ALBUM_ART}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return BitmapFactory.decodeFile(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            // No art.
        }
        return null;
    }

    public static boolean playlistExists(Context context, String name) {
        DatabaseHandle table = ContentsDatabase.getMusicPlaylistDatabase(context);
        return DatabaseUtils.queryNumEntries(table.database, table.tableName, "name = ?", new String[]{name}) > 0;
    }

    public static void insertPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        DatabaseHandle table = ContentsDatabase.getMusicPlaylistDatabase(context);
        table.database.insert(table.tableName, null, values);
    }

    public static void renamePlaylist(Context context, Long playlistId, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        DatabaseHandle table = ContentsDatabase.getMusicPlaylistDatabase(context);
        table.database.update(table.tableName, values, "id = ?", new String[]{String.valueOf(playlistId)});
    }

    /**
     * The track of a uri that no provider describes: its file path, named after the file. Only a
     * uri that names one item (ending in its id) is read for a row; a collection's first row is
     * another file.
     */
    public static Song getTrackFromUri(Context context, Uri uri) {
        Song song = new Song();
        try (Cursor cursor = ContentUris.parseId(uri) < 0 ? null
                : context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                song.path = cursor.getString(0);
            }
        } catch (Exception e) {
            // Not a content uri, or not one item's; its path is the file.
        }
        if (song.path == null) {
            song.path = uri.getPath();
        }
        song.title = song.path == null ? null : new File(song.path).getName();
        return song;
    }
}
