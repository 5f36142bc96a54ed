/*
 * ItemTable reads and writes rows of one of three SQLite tables, and the factory used picks the
 * table. Kind 0 is "playlist_item", kind 1 is "download" and kind 3 is "music_playlist_item". Each
 * factory caches one instance per kind in a static field and resets tableName on every call. Track
 * rows go in through saveTrack, which chooses insert or update, and come back through
 * getTracksByPlaylist. Download rows are keyed by their "downloaded" string and carry a timestamp.
 * Writes use the inherited database inside a transaction, and reads use
 * GogakuDatabaseHelper.readableDb. Every exception is caught, so a failed write is rolled back
 * without notice.
 */
package app.database;

import app.bookmarks.ContentEntry;

import app.indicator.DatabaseHandle;

import app.dialogs.AppUtils;


import app.model.Playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;

public final class ItemTable extends DatabaseHandle
{
    public static ItemTable defaultInstance;



    /**
     * Kind code fixed by the factory that built this instance (0, 1 or 3). Only deleteByKey reads
     * it, to choose the delete column.
     */
    public final int tableKind;

    public static ItemTable downloadInstance;
    public static ItemTable musicPlaylistItemInstance;
    public static ItemTable playlistItemInstance;

    public ItemTable(final Context context, final int tableKind) {
        super(context);
        this.tableKind = tableKind;
    }

    public static ItemTable forPlaylistItems(final Context context) {
        // The first check runs without the lock and the second runs under the class lock, so two
        // threads racing here build only one instance. The application context is stored rather
        // than the caller's context.
        if (ItemTable.playlistItemInstance == null) {
            synchronized (ItemTable.class) {
                if (ItemTable.playlistItemInstance == null) {
                    ItemTable.playlistItemInstance = new ItemTable(context.getApplicationContext(), 0);
                }
            }
        }
        final ItemTable instance = ItemTable.playlistItemInstance;
        // The name is written on every call, not only at creation, so the returned instance always
        // targets its own table.
        instance.tableName = "playlist_item";
        return instance;
    }

    public static ItemTable forDownloads(final Context context) {
        if (ItemTable.downloadInstance == null) {
            // Unlike the other two factories, this one takes no lock and stores the context
            // exactly as passed.
            ItemTable.downloadInstance = new ItemTable(context, 1);
        }
        final ItemTable instance = ItemTable.downloadInstance;
        instance.tableName = "download";
        return instance;
    }

    public static ItemTable forMusicPlaylistItems(final Context context) {
        if (ItemTable.musicPlaylistItemInstance == null) {
            ItemTable.musicPlaylistItemInstance = new ItemTable(context.getApplicationContext(), 3);
        }
        final ItemTable instance = ItemTable.musicPlaylistItemInstance;
        instance.tableName = "music_playlist_item";
        return instance;
    }

    public void insertTrack(final ContentEntry item) {
        final SQLiteDatabase db = this.database;
        SQLiteStatement compileStatement = null;
        try {
            db.beginTransaction();
            // Twelve placeholders are matched by position to the table's columns. Parameter 1 is
            // never bound, so the first column receives NULL.
            compileStatement = db.compileStatement("insert into " + tableName + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            // playlistId is bound without the empty-string fallback the other fields get. A null
            // here makes bindString throw, the catch below swallows it, and no row is inserted.
            compileStatement.bindString(2, item.playlistId);
            compileStatement.bindString(3, TextUtils.isEmpty(item.categoryId) ? "" : item.categoryId);
            compileStatement.bindString(4, TextUtils.isEmpty(item.contentId) ? "" : item.contentId);
            compileStatement.bindString(5, TextUtils.isEmpty(item.trackId) ? "" : item.trackId);
            compileStatement.bindString(6, TextUtils.isEmpty(item.thumbnailUrl) ? "" : item.thumbnailUrl);
            compileStatement.bindString(7, TextUtils.isEmpty(item.mediaUrl) ? "" : item.mediaUrl);
            compileStatement.bindString(8, TextUtils.isEmpty(item.localPath) ? "" : item.localPath);
            compileStatement.bindString(9, TextUtils.isEmpty(item.trackNumber) ? "" : item.trackNumber);
            compileStatement.bindString(10, TextUtils.isEmpty(item.trackTitle) ? "" : item.trackTitle);
            compileStatement.bindString(11, TextUtils.isEmpty(item.checksum) ? "" : item.checksum);
            compileStatement.bindString(12, TextUtils.isEmpty(item.lastModified) ? "" : item.lastModified);
            compileStatement.executeInsert();
            // Without this call, endTransaction in finally rolls the insert back. That is what
            // happens whenever an earlier step throws.
            db.setTransactionSuccessful();
        }
        catch (Exception obj) {
        }
        finally {
            if (compileStatement != null) {
                compileStatement.close();
            }
            db.endTransaction();
        }
    }

    public void insertDownloaded(final String s) {
        final SQLiteDatabase db = this.database;
        SQLiteStatement compileStatement = null;
        try {
            db.beginTransaction();
            // The row has three columns: an unbound first one (NULL), a timestamp from
            // AppUtils.getUtcTimeMillis, and the given string.
            compileStatement = db.compileStatement("insert into " + tableName + "  values (?, ?, ?);");
            compileStatement.bindLong(2, AppUtils.getUtcTimeMillis());
            compileStatement.bindString(3, s);
            compileStatement.executeInsert();
            db.setTransactionSuccessful();
        }
        catch (Exception obj) {
        }
        finally {
            if (compileStatement != null) {
                compileStatement.close();
            }
            db.endTransaction();
        }
    }

    public boolean hasDownloaded(final String s) {
        Cursor cursor = null;
        try {
            cursor = GogakuDatabaseHelper.readableDb((Context) context).query(tableName, new String[] { "downloaded" }, "downloaded = ?", new String[] { s }, null, null, null);
            // True when at least one row has downloaded equal to s. Any query error also gives
            // false.
            return cursor.moveToNext();
        }
        catch (Exception e) {
            return false;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A ContentEntry with an empty or null downloadId has never been stored, so it is inserted;
     * otherwise the row with that id is updated. The method is synchronized on the instance, so
     * saves through the same instance run one at a time.
     */
    public synchronized void saveTrack(final ContentEntry item) {
        if (TextUtils.isEmpty(item.downloadId)) {
            this.insertTrack(item);
        }
        else {
            this.updateTrack(item);
        }
    }

    public void updateTrack(final ContentEntry contentEntry) {
        final SQLiteDatabase db = this.database;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("playlist_id", TextUtils.isEmpty(contentEntry.playlistId) ? "" : contentEntry.playlistId);
        contentValues.put("category_id", TextUtils.isEmpty(contentEntry.categoryId) ? "" : contentEntry.categoryId);
        contentValues.put("content_id", TextUtils.isEmpty(contentEntry.contentId) ? "" : contentEntry.contentId);
        contentValues.put("track_id", TextUtils.isEmpty(contentEntry.trackId) ? "" : contentEntry.trackId);
        // Column names differ from field names here. thumbnailUrl, mediaUrl, localPath, checksum
        // and lastModified go into category_title, category_sub_title, content_title,
        // file_name_file and file_name_sound. getTracksByPlaylist reads them back with the same
        // mapping.
        contentValues.put("category_title", TextUtils.isEmpty(contentEntry.thumbnailUrl) ? "" : contentEntry.thumbnailUrl);
        contentValues.put("category_sub_title", TextUtils.isEmpty(contentEntry.mediaUrl) ? "" : contentEntry.mediaUrl);
        contentValues.put("content_title", TextUtils.isEmpty(contentEntry.localPath) ? "" : contentEntry.localPath);
        contentValues.put("track_number", TextUtils.isEmpty(contentEntry.trackNumber) ? "" : contentEntry.trackNumber);
        contentValues.put("track_title", TextUtils.isEmpty(contentEntry.trackTitle) ? "" : contentEntry.trackTitle);
        contentValues.put("file_name_file", TextUtils.isEmpty(contentEntry.checksum) ? "" : contentEntry.checksum);
        contentValues.put("file_name_sound", TextUtils.isEmpty(contentEntry.lastModified) ? "" : contentEntry.lastModified);
        final String[] selectionArgs = { contentEntry.downloadId };
        try {
            db.beginTransaction();
            // The count of changed rows is ignored. If no row has this id, nothing changes and
            // nothing is reported.
            db.update(tableName, contentValues, "id = ?", selectionArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception ex) {
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Only rows whose downloaded already equals s are touched: downloaded is rewritten with the
     * same value and the timestamp is refreshed. If no row matches, nothing is inserted;
     * insertDownloaded creates rows.
     */
    public void markDownloaded(final String s) {
        final SQLiteDatabase db = this.database;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", AppUtils.getUtcTimeMillis());
        contentValues.put("downloaded", s);
        final String[] selectionArgs = { s };
        try {
            db.beginTransaction();
            db.update(tableName, contentValues, "downloaded = ?", selectionArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception obj) {
        }
        finally {
            db.endTransaction();
        }
    }



    public int deleteByKey(String key) {
        // The download table (kind 1) is keyed by the "downloaded" column, and every other kind is
        // deleted by "boughtID". The result is the number of rows removed, or -1 when delete
        // threw.
        switch (tableKind) {
            case 1: {
                SQLiteDatabase db = this.database;
                String[] where = {key};

                int res = -1;
                try {
                    db.beginTransaction();
                    res = db.delete(tableName, "downloaded = ?", where);
                    db.setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    db.endTransaction();
                }
                return res;
            }
            default: {
                SQLiteDatabase db = this.database;
                String[] where = {key};

                int res = -1;
                try {
                    db.beginTransaction();
                    res = db.delete(tableName, "boughtID = ?", where);
                    db.setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    db.endTransaction();
                }
                return res;
            }
        }
    }

    public int deleteByPlaylist(final Playlist playlist) {
        final SQLiteDatabase db = this.database;
        int delete = -1;
        // playlist must be non-null, because reading playlist.id before the try would throw to the
        // caller.
        final String[] whereArgs = { playlist.id };
        try {
            db.beginTransaction();
            // The result is the number of rows deleted, or the initial -1 if the delete threw.
            delete = db.delete(tableName, "playlist_id = ?", whereArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception obj) {
        }
        finally {
            db.endTransaction();
        }
        return delete;
    }

    public void deleteTrack(final ContentEntry contentEntry) {
        final SQLiteDatabase db = this.database;
        final String[] whereArgs = { contentEntry.downloadId };
        try {
            db.beginTransaction();
            // Rows are matched on the same id that saveTrack uses to decide on an update.
            db.delete(tableName, "id = ?", whereArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception obj) {
        }
        finally {
            db.endTransaction();
        }
    }

    public ArrayList<String> getDownloadedIds() {
        Cursor cursor = null;
        final ArrayList<String> list = new ArrayList<String>();
        try {
            cursor = GogakuDatabaseHelper.readableDb((Context) context).query(tableName, new String[] { "downloaded" }, null, null, null, null, null);
            // Values are kept in first-seen order without repeats. For example, rows "a", "b", "a"
            // give ["a", "b"]. If the query fails partway, whatever was collected so far is
            // returned.
            while (cursor.moveToNext()) {
                final String string = cursor.getString(cursor.getColumnIndex("downloaded"));
                if (!list.contains(string)) {
                    list.add(string);
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public ArrayList<ContentEntry> getTracksByPlaylist(final String s) {
        final ArrayList<ContentEntry> list = new ArrayList<ContentEntry>();
        Cursor cursor = null;
        String s2 = null;
        String[] selectionArgs = null;
        // A null or empty s leaves the selection null, so every row in the table is returned.
        if (!TextUtils.isEmpty(s)) {
            s2 = "playlist_id = ?";
            selectionArgs = new String[] { s };
        }
        try {
            cursor = GogakuDatabaseHelper.readableDb((Context) context).query(tableName, null, s2, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                final ContentEntry contentEntry = new ContentEntry();
                contentEntry.downloadId = cursor.getString(cursor.getColumnIndex("id"));
                contentEntry.playlistId = cursor.getString(cursor.getColumnIndex("playlist_id"));
                // category_id fills both title and categoryId.
                contentEntry.title = contentEntry.categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
                contentEntry.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
                contentEntry.trackId = cursor.getString(cursor.getColumnIndex("track_id"));
                final String string = cursor.getString(cursor.getColumnIndex("category_title"));
                final String string2 = cursor.getString(cursor.getColumnIndex("category_sub_title"));
                final String string3 = cursor.getString(cursor.getColumnIndex("content_title"));
                contentEntry.thumbnailUrl = string;
                contentEntry.mediaUrl = string2;
                // content_title fills artist, localPath and displayTitle.
                contentEntry.artist = contentEntry.localPath = string3;
                // The two stored strings are joined with no separator. For example, "abc" and
                // "def" give "abcdef".
                contentEntry.fullTitle = string + string2;
                contentEntry.displayTitle = string3;
                contentEntry.trackNumber = cursor.getString(cursor.getColumnIndex("track_number"));
                contentEntry.trackTitle = cursor.getString(cursor.getColumnIndex("track_title"));
                contentEntry.checksum = cursor.getString(cursor.getColumnIndex("file_name_file"));
                contentEntry.lastModified = cursor.getString(cursor.getColumnIndex("file_name_sound"));
                // Duplicate removal depends on ContentEntry.equals. With the default identity
                // equality, every freshly built entry counts as new.
                if (!list.contains(contentEntry)) {
                    list.add(contentEntry);
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
