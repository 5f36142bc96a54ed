/*
 * Reads and writes content items and playlists in SQLite tables through one class. Each static
 * getter returns a cached instance and sets its tableName to "playlist", "contents",
 * "nonUpdateContents" or "music_playlist" before handing it out. Queries go through
 * GogakuDatabaseHelper.readableDb(context) and turn cursor rows into ContentItem, Playlist or
 * plain id strings. Writes use the inherited database field inside a transaction, and saveContents
 * and savePlaylist choose between insert and update. Each method swallows exceptions and returns
 * whatever it has built so far: a partial or empty list, null, or false.
 */
package app.database;

import app.dialogs.AppUtils;
import app.indicator.DatabaseHandle;
import app.model.ContentItem;
import app.model.Playlist;
import app.text.StringUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ContentsDatabase extends DatabaseHandle {
    /**
     * One cached instance per table, each created lazily by its matching getter. Since every
     * getter rewrites tableName on its own instance, an instance fetched through these public
     * fields or built with the constructor uses whatever tableName it already holds.
     */
    public static ContentsDatabase nonUpdateInstance;
    public static ContentsDatabase playlistInstance;
    public static ContentsDatabase contentsInstance;
    public static ContentsDatabase musicPlaylistInstance;

    /**
     * Creates the instance under a class lock with a second null check, so two threads racing on
     * first use still share one object. It keeps the application context rather than the caller's
     * context.
     */
    public static ContentsDatabase getPlaylistDatabase(Context context) {
        if (playlistInstance == null) {
            synchronized (ContentsDatabase.class) {
                if (playlistInstance == null) {
                    playlistInstance = new ContentsDatabase(context.getApplicationContext());
                }
            }
        }
        // tableName is assigned on every call, not only when the instance is created, so the
        // cached object always points at the playlist table when it is returned.
        ContentsDatabase instance = playlistInstance;
        instance.tableName = "playlist";
        return instance;
    }

    /**
     * Unlike the playlist getter, this one takes no lock and keeps the context exactly as passed
     * in.
     */
    public static ContentsDatabase getContentsDatabase(Context context) {
        if (contentsInstance == null) {
            contentsInstance = new ContentsDatabase(context);
        }
        ContentsDatabase instance = contentsInstance;
        instance.tableName = "contents";
        return instance;
    }

    /**
     * Same lazy pattern as getContentsDatabase, bound to the "nonUpdateContents" table and keeping
     * the caller's context.
     */
    public static ContentsDatabase getNonUpdateDatabase(Context context) {
        if (nonUpdateInstance == null) {
            nonUpdateInstance = new ContentsDatabase(context);
        }
        ContentsDatabase instance = nonUpdateInstance;
        instance.tableName = "nonUpdateContents";
        return instance;
    }

    /**
     * Lazy creation without a lock, keeping the application context, with the table set to
     * "music_playlist".
     */
    public static ContentsDatabase getMusicPlaylistDatabase(Context context) {
        if (musicPlaylistInstance == null) {
            musicPlaylistInstance = new ContentsDatabase(context.getApplicationContext());
        }
        ContentsDatabase instance = musicPlaylistInstance;
        instance.tableName = "music_playlist";
        return instance;
    }

    /**
     * Builds a WHERE clause from an optional id list, an optional category and a status value,
     * then maps the named columns of each row into a ContentItem. Thumbnail and status are not
     * among the columns read, so the returned items carry no thumbnail.
     */
    public ArrayList findContents(String category, List contentsIds) {
        ArrayList items = new ArrayList();
        String selection = "";
        // A null or empty id list leaves selection as "", which the branch tests below treat as
        // "no id filter". With three ids the loop yields "contentsId IN (?,?,?)", one placeholder
        // per id.
        if (contentsIds != null && contentsIds.size() != 0) {
            selection = "contentsId IN (";

            for (int i = 0; i < contentsIds.size(); ++i) {
                if (i != 0) {
                    selection = StringUtils.concat(selection, ",");
                }

                selection = StringUtils.concat(selection, "?");
            }

            selection = StringUtils.concat(selection, ")");
        }

        String[] columns = new String[]{
                "contentsId",
                "contentsCategory",
                "contentsCategoryTitle",
                "contentsCategorySubTitle",
                "contentsTitle",
                "contentsTier",
                "contentsDetail",
                "contentsUrl",
                "contentsEndDayInfo",
                "contentsUpdate",
                "openclose",
                "prepare_msg",
                "contentsVersion",
                "contentsTrial"
        };
        // No status filter is applied here, so the status branches are never taken
        String status = null;
        String[] args = null;
        // Argument order must match placeholder order: ids first, then category, then status. For
        // example, category "A" with ids ["x","y"] reaches the branch below that appends " AND
        // contentsCategory = ?", giving args ["x","y","A"]. With everything empty, a null
        // selection returns every row.
        if (TextUtils.isEmpty(category) && TextUtils.isEmpty(selection) && TextUtils.isEmpty(status)) {
            selection = null;
            args = null;
        } else if (TextUtils.isEmpty(category) && TextUtils.isEmpty(status)) {
            // The list elements must be Strings, because toArray into a String[] throws
            // ArrayStoreException otherwise. This runs before the try block, so that exception
            // reaches the caller.
            args = new String[contentsIds.size()];
            contentsIds.toArray(args);
        } else if (TextUtils.isEmpty(selection) && TextUtils.isEmpty(status)) {
            args = new String[]{category};
            selection = "contentsCategory = ?";
        } else if (TextUtils.isEmpty(category) && TextUtils.isEmpty(selection)) {
            args = new String[]{status};
            selection = "status = ?";
        } else if (TextUtils.isEmpty(status)) {
            selection = StringUtils.concat(selection, " AND contentsCategory = ?");
            // When the array is longer than the list, toArray writes null into the slot right
            // after the ids, and the next lines overwrite that slot with the category or status.
            args = new String[contentsIds.size() + 1];
            contentsIds.toArray(args);
            args[contentsIds.size()] = category;
        } else if (TextUtils.isEmpty(category)) {
            selection = StringUtils.concat(selection, " AND status = ?");
            args = new String[contentsIds.size() + 1];
            contentsIds.toArray(args);
            args[contentsIds.size()] = status;
        } else if (TextUtils.isEmpty(selection)) {
            args = new String[]{category, status};
            selection = "contentsCategory = ? AND status = ?";
        } else {
            selection = StringUtils.concat(selection, " AND contentsCategory = ? AND status = ?");
            args = new String[contentsIds.size() + 2];
            contentsIds.toArray(args);
            args[contentsIds.size()] = category;
            args[contentsIds.size() + 1] = status;
        }

        Cursor cursor = null;

        try {
            // No orderBy is given, so items come back in whatever order SQLite yields. The loop
            // ends when moveToNext returns false.
            for (cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, columns, selection, args, null, null, null); cursor.moveToNext(); ) {
                ContentItem item = new ContentItem();
                item.contentsId = cursor.getString(cursor.getColumnIndex("contentsId"));
                item.contentsCategory = cursor.getString(cursor.getColumnIndex("contentsCategory"));
                item.contentsCategoryTitle = cursor.getString(cursor.getColumnIndex("contentsCategoryTitle"));
                item.contentsCategorySubTitle = cursor.getString(cursor.getColumnIndex("contentsCategorySubTitle"));
                item.contentsTitle = cursor.getString(cursor.getColumnIndex("contentsTitle"));
                item.contentsTier = cursor.getString(cursor.getColumnIndex("contentsTier"));
                item.contentsDetail = cursor.getString(cursor.getColumnIndex("contentsDetail"));
                item.contentsUrl = cursor.getString(cursor.getColumnIndex("contentsUrl"));
                item.contentsEndDayInfo = cursor.getString(cursor.getColumnIndex("contentsEndDayInfo"));
                item.contentsUpdate = cursor.getString(cursor.getColumnIndex("contentsUpdate"));
                item.openClose = cursor.getString(cursor.getColumnIndex("openclose"));
                item.prepareMessage = cursor.getString(cursor.getColumnIndex("prepare_msg"));
                item.contentsVersion = cursor.getString(cursor.getColumnIndex("contentsVersion"));
                item.contentsTrial = cursor.getString(cursor.getColumnIndex("contentsTrial"));
                // Duplicates are dropped using ContentItem's equals. With the default identity
                // equality every new item counts as distinct.
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed in finally whether the loop finished or an exception cut it
            // short. In the second case the items read before the failure are still returned.
            if (cursor != null) {
                cursor.close();
            }

        }

        return items;
    }

    /**
     * Reads every row of the current table and keeps only the id and name columns as Playlist
     * objects. A query failure yields an empty or partial list.
     */
    public ArrayList getPlaylists() {
        ArrayList<Playlist> items = new ArrayList<>();
        Cursor cursor = null;

        try {
            for (cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, null, null, null, null, null, null); cursor.moveToNext(); ) {
                Playlist item = new Playlist();
                item.id = cursor.getString(cursor.getColumnIndex("id"));
                item.name = cursor.getString(cursor.getColumnIndex("name"));
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return items;
    }

    /**
     * Looks up the thumbnail blob of the first row with the given id and decodes it with
     * AppUtils.decodeBitmap. An empty id returns null without touching the database.
     */
    public Bitmap getThumbnail(String contentsId) {
        if (TextUtils.isEmpty(contentsId)) {
            return null;
        } else {
            String[] columns = new String[]{"contentsThumbnail"};
            String selection = null;
            String[] selectionArgs = null;
            if (TextUtils.isEmpty(contentsId)) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = "contentsId = ?";
                selectionArgs = new String[]{contentsId};
            }

            Cursor cursor = null;

            try {
                cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, columns, selection, selectionArgs, null, null, null);
                // Returning from inside try still runs the finally block, so the cursor is closed.
                // No matching row or any exception falls through to the null return.
                if (cursor.moveToNext()) {
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("contentsThumbnail"));
                    return AppUtils.decodeBitmap(bytes);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return null;
        }
    }

    /**
     * Inserts a full row by position, so the bind indexes must follow the table's column order.
     * updateContents names the same fields by column, in the same sequence. Parameters that are
     * never bound are stored as NULL by SQLite, which here includes the thumbnail when it is null
     * and the trial flag when it is null.
     */
    public void insertContents(ContentItem item, String status) {
        SQLiteDatabase dbWrite = this.database;

        try {
            dbWrite.beginTransaction();
            SQLiteStatement stmt = dbWrite.compileStatement("insert into " + this.tableName
                    + "  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            // Parameters 1 and 17 are left unbound
            stmt.bindLong(2, AppUtils.getUtcTimeMillis());
            // Android's bindString throws IllegalArgumentException on a null value. A null
            // contentsId therefore ends in the catch block, and the transaction is rolled back.
            stmt.bindString(3, item.contentsId);
            // Both null and empty fields are stored as "", so a later read cannot tell them apart.
            stmt.bindString(4, TextUtils.isEmpty(item.contentsCategory) ? "" : item.contentsCategory);
            stmt.bindString(5, TextUtils.isEmpty(item.contentsCategoryTitle) ? "" : item.contentsCategoryTitle);
            stmt.bindString(6, TextUtils.isEmpty(item.contentsCategorySubTitle) ? "" : item.contentsCategorySubTitle);
            stmt.bindString(7, TextUtils.isEmpty(item.contentsTitle) ? "" : item.contentsTitle);
            stmt.bindString(8, TextUtils.isEmpty(item.contentsTier) ? "" : item.contentsTier);
            stmt.bindString(9, TextUtils.isEmpty(item.contentsDetail) ? "" : item.contentsDetail);
            stmt.bindString(10, TextUtils.isEmpty(item.contentsUrl) ? "" : item.contentsUrl);
            stmt.bindString(11, TextUtils.isEmpty(item.contentsEndDayInfo) ? "" : item.contentsEndDayInfo);
            Bitmap bitmap = item.contentsThumbnail;
            if (bitmap != null) {
                stmt.bindBlob(12, AppUtils.bitmapToPngBytes(bitmap));
            }

            stmt.bindString(13, TextUtils.isEmpty(item.contentsUpdate) ? "" : item.contentsUpdate);
            stmt.bindString(14, TextUtils.isEmpty(status) ? "" : status);
            stmt.bindString(15, TextUtils.isEmpty(item.openClose) ? "" : item.openClose);
            stmt.bindString(16, TextUtils.isEmpty(item.prepareMessage) ? "" : item.prepareMessage);
            String contentsTrial = item.contentsTrial;
            if (contentsTrial != null) {
                // A null trial value skips binding, leaving NULL. An empty one is stored as "".
                stmt.bindString(18, TextUtils.isEmpty(contentsTrial) ? "" : item.contentsTrial);
            }

            // setTransactionSuccessful is reached only after the insert itself succeeded. A
            // constraint failure or any other exception skips it, and endTransaction then rolls
            // the row back.
            stmt.executeInsert();
            dbWrite.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // endTransaction must pair with beginTransaction, so it sits in finally to run on both
            // the success and the failure path.
            dbWrite.endTransaction();
        }

    }

    /**
     * Writes only the name, at position 2. Position 1 is not bound and is stored as NULL. A null
     * name makes bindString throw, and the insert is rolled back.
     */
    public void insertPlaylist(Playlist item) {
        SQLiteDatabase dbWrite = this.database;

        try {
            dbWrite.beginTransaction();
            SQLiteStatement stmt = dbWrite.compileStatement("insert into " + this.tableName + "  values (?, ?);");
            stmt.bindString(2, item.name);
            stmt.executeInsert();
            dbWrite.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbWrite.endTransaction();
        }

    }

    /**
     * args must hold exactly one value for the single "name = ?" placeholder. The result is true
     * when at least one row matches, and false on no match or on any query error.
     */
    public boolean existsPlaylistName(String[] args) {
        String[] columns = new String[]{"name"};
        Cursor cursor = null;

        try {
            cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, columns, "name = ?", args, null, null, null);
            boolean exists = cursor.getCount() > 0;
            return exists;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return false;
    }

    /**
     * Synchronized on the instance, so the existence check and the following write are not
     * interleaved with another saveContents or savePlaylist call on the same object. Direct calls
     * to insertContents or updateContents are not covered by this lock. A null item or an empty
     * status does nothing.
     */
    public synchronized void saveContents(ContentItem item, String status) {
        if (item != null && !TextUtils.isEmpty(status)) {
            String[] args = new String[]{item.contentsId};
            boolean exist = false;
            String[] columns = new String[]{"contentsId"};
            Cursor cursor = null;

            try {
                cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, columns, "contentsId = ?", args, null, null, null);
                // If the lookup throws, exist stays false and the item is inserted. For example,
                // saving id "c1" when a "c1" row exists goes to updateContents, which rewrites
                // every field and the status.
                exist = cursor.moveToNext();
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            if (exist) {
                this.updateContents(item, status);
            } else {
                this.insertContents(item, status);
            }

        }
    }

    /**
     * A non-empty id means the playlist is already stored, so only its name is updated. An empty
     * or null id means a new row. A null item throws NullPointerException here.
     */
    public synchronized void savePlaylist(Playlist item) {
        if (!TextUtils.isEmpty(item.id)) {
            this.updatePlaylist(item);
        } else {
            this.insertPlaylist(item);
        }

    }

    /**
     * Rewrites every column of rows whose contentsId matches and refreshes the timestamp.
     * Thumbnail and trial are only put when non-null, so a null value keeps the stored one. An
     * insert, by contrast, would store NULL for them.
     */
    public void updateContents(ContentItem item, String status) {
        SQLiteDatabase dbWrite = this.database;
        ContentValues values = new ContentValues();
        values.put("timestamp", AppUtils.getUtcTimeMillis());
        values.put("contentsId", item.contentsId);
        values.put("contentsCategory", TextUtils.isEmpty(item.contentsCategory) ? "" : item.contentsCategory);
        values.put("contentsCategoryTitle", TextUtils.isEmpty(item.contentsCategoryTitle) ? "" : item.contentsCategoryTitle);
        values.put("contentsCategorySubTitle", TextUtils.isEmpty(item.contentsCategorySubTitle) ? "" : item.contentsCategorySubTitle);
        values.put("contentsTitle", TextUtils.isEmpty(item.contentsTitle) ? "" : item.contentsTitle);
        values.put("contentsTier", TextUtils.isEmpty(item.contentsTier) ? "" : item.contentsTier);
        values.put("contentsDetail", TextUtils.isEmpty(item.contentsDetail) ? "" : item.contentsDetail);
        values.put("contentsUrl", TextUtils.isEmpty(item.contentsUrl) ? "" : item.contentsUrl);
        values.put("contentsEndDayInfo", TextUtils.isEmpty(item.contentsEndDayInfo) ? "" : item.contentsEndDayInfo);
        Bitmap bitmap = item.contentsThumbnail;
        if (bitmap != null) {
            values.put("contentsThumbnail", AppUtils.bitmapToPngBytes(bitmap));
        }

        values.put("contentsUpdate", TextUtils.isEmpty(item.contentsUpdate) ? "" : item.contentsUpdate);
        values.put("status", TextUtils.isEmpty(status) ? "" : status);
        values.put("openclose", TextUtils.isEmpty(item.openClose) ? "" : item.openClose);
        values.put("prepare_msg", TextUtils.isEmpty(item.prepareMessage) ? "" : item.prepareMessage);
        if (item.contentsTrial != null) {
            values.put("contentsTrial", TextUtils.isEmpty(item.contentsTrial) ? "" : item.contentsTrial);
        }

        String[] whereArgs = new String[]{item.contentsId};

        try {
            dbWrite.beginTransaction();
            // The returned row count is ignored, so an id that matches no row is a silent no-op,
            // not an error.
            dbWrite.update(this.tableName, values, "contentsId = ?", whereArgs);
            dbWrite.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbWrite.endTransaction();
        }

    }

    /**
     * Changes only the name of the row with the given id. A null id fails when the query binds its
     * arguments, and the catch block swallows that failure.
     */
    public void updatePlaylist(Playlist item) {
        SQLiteDatabase dbWrite = this.database;
        ContentValues values = new ContentValues();
        values.put("name", item.name);
        String[] whereArgs = new String[]{item.id};

        try {
            dbWrite.beginTransaction();
            dbWrite.update(this.tableName, values, "id = ?", whereArgs);
            dbWrite.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbWrite.endTransaction();
        }

    }

    /**
     * Collects the distinct nonUpdateContentsId values across every row of the current table.
     * ArrayList.contains handles null, so a null id can appear once in the result.
     */
    public ArrayList getNonUpdateContentsIds() {
        ArrayList items = new ArrayList();
        String[] columns = new String[]{"nonUpdateContentsId"};
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = null;

        try {
            cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, columns, selection, selectionArgs, groupBy, having, orderBy);

            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("nonUpdateContentsId"));
                if (!items.contains(id)) {
                    items.add(id);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return items;
    }

    /**
     * An empty or null name returns the ids of all rows. Otherwise only rows with that exact name
     * count. Null or empty ids are skipped, and repeats are kept once.
     */
    public ArrayList getPlaylistIds(String name) {
        ArrayList<String> items = new ArrayList<>();
        String[] columns = new String[]{"id"};
        String selection = null;
        String[] selectionArgs = null;
        if (TextUtils.isEmpty(name)) {
            selection = null;
            selectionArgs = null;
        } else {
            selection = "name = ?";
            selectionArgs = new String[]{name};
        }

        Cursor cursor = null;

        try {
            cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, columns, selection, selectionArgs, null, null, null);

            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                if (!TextUtils.isEmpty(id) && !items.contains(id)) {
                    items.add(id);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return items;
    }

    /**
     * Matches on id alone when status is empty, and on id and status together otherwise, with args
     * in that same order. It reads every column, including the decoded thumbnail. If no row
     * matches, item stays null and null is returned.
     */
    public ContentItem getContent(String contentsId, String status) {
        if (TextUtils.isEmpty(contentsId)) {
            return null;
        } else {
            String selection = null;
            String[] selectionArgs = null;
            if (TextUtils.isEmpty(contentsId)) {
                selection = null;
                selectionArgs = null;
            } else if (TextUtils.isEmpty(status)) {
                selection = "contentsId = ?";
                selectionArgs = new String[]{contentsId};
            } else {
                selection = "contentsId = ? and status = ?";
                selectionArgs = new String[]{contentsId, status};
            }

            Cursor cursor = null;
            ContentItem item = null;

            // The last row read is returned; on a read error the item being filled is returned as it is
            try {
                cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, null, selection, selectionArgs, null, null, null);

                while (cursor.moveToNext()) {
                    item = new ContentItem();
                    item.contentsId = cursor.getString(cursor.getColumnIndex("contentsId"));
                    item.contentsCategory = cursor.getString(cursor.getColumnIndex("contentsCategory"));
                    item.contentsCategoryTitle = cursor.getString(cursor.getColumnIndex("contentsCategoryTitle"));
                    item.contentsCategorySubTitle = cursor.getString(cursor.getColumnIndex("contentsCategorySubTitle"));
                    item.contentsTitle = cursor.getString(cursor.getColumnIndex("contentsTitle"));
                    item.contentsTier = cursor.getString(cursor.getColumnIndex("contentsTier"));
                    item.contentsDetail = cursor.getString(cursor.getColumnIndex("contentsDetail"));
                    item.contentsUrl = cursor.getString(cursor.getColumnIndex("contentsUrl"));
                    item.contentsEndDayInfo = cursor.getString(cursor.getColumnIndex("contentsEndDayInfo"));
                    byte[] thumbnail = cursor.getBlob(cursor.getColumnIndex("contentsThumbnail"));
                    item.contentsThumbnail = AppUtils.decodeBitmap(thumbnail);
                    item.contentsUpdate = cursor.getString(cursor.getColumnIndex("contentsUpdate"));
                    item.openClose = cursor.getString(cursor.getColumnIndex("openclose"));
                    item.prepareMessage = cursor.getString(cursor.getColumnIndex("prepare_msg"));
                    item.contentsVersion = cursor.getString(cursor.getColumnIndex("contentsVersion"));
                    item.contentsTrial = cursor.getString(cursor.getColumnIndex("contentsTrial"));
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return item;
        }
    }

    /**
     * Uses the same WHERE construction as findContents, but the status argument is really applied
     * and every column is read, including the decoded thumbnail. For example, no ids, no category
     * and status "s" gives "status = ?" with ["s"]. One id "x", category "A" and status "s" gives
     * "contentsId IN (?) AND contentsCategory = ? AND status = ?" with ["x","A","s"].
     */
    public ArrayList findContentsFiltered(String category, ArrayList contentsIds, String status) {
        ArrayList items = new ArrayList();
        String selection = "";
        if (contentsIds != null && contentsIds.size() != 0) {
            selection = "contentsId IN (";

            for (int i = 0; i < contentsIds.size(); ++i) {
                if (i != 0) {
                    selection = StringUtils.concat(selection, ",");
                }

                selection = StringUtils.concat(selection, "?");
            }

            selection = StringUtils.concat(selection, ")");
        }

        String[] args = null;
        if (TextUtils.isEmpty(category) && TextUtils.isEmpty(selection) && TextUtils.isEmpty(status)) {
            selection = null;
            args = null;
        } else if (TextUtils.isEmpty(category) && TextUtils.isEmpty(status)) {
            args = new String[contentsIds.size()];
            contentsIds.toArray(args);
        } else if (TextUtils.isEmpty(selection) && TextUtils.isEmpty(status)) {
            args = new String[]{category};
            selection = "contentsCategory = ?";
        } else if (TextUtils.isEmpty(category) && TextUtils.isEmpty(selection)) {
            args = new String[]{status};
            selection = "status = ?";
        } else if (TextUtils.isEmpty(status)) {
            selection = StringUtils.concat(selection, " AND contentsCategory = ?");
            args = new String[contentsIds.size() + 1];
            contentsIds.toArray(args);
            args[contentsIds.size()] = category;
        } else if (TextUtils.isEmpty(category)) {
            selection = StringUtils.concat(selection, " AND status = ?");
            args = new String[contentsIds.size() + 1];
            contentsIds.toArray(args);
            args[contentsIds.size()] = status;
        } else if (TextUtils.isEmpty(selection)) {
            args = new String[]{category, status};
            selection = "contentsCategory = ? AND status = ?";
        } else {
            selection = StringUtils.concat(selection, " AND contentsCategory = ? AND status = ?");
            args = new String[contentsIds.size() + 2];
            contentsIds.toArray(args);
            args[contentsIds.size()] = category;
            args[contentsIds.size() + 1] = status;
        }

        Cursor cursor = null;

        try {
            // Decoding the thumbnail for every row makes this heavier than findContents. A failure
            // while reading or decoding stops the loop, and the items built so far are returned.
            for (cursor = GogakuDatabaseHelper.readableDb(this.context).query(this.tableName, null, selection, args, null, null, null); cursor.moveToNext(); ) {
                ContentItem item = new ContentItem();
                item.contentsId = cursor.getString(cursor.getColumnIndex("contentsId"));
                item.contentsCategory = cursor.getString(cursor.getColumnIndex("contentsCategory"));
                item.contentsCategoryTitle = cursor.getString(cursor.getColumnIndex("contentsCategoryTitle"));
                item.contentsCategorySubTitle = cursor.getString(cursor.getColumnIndex("contentsCategorySubTitle"));
                item.contentsTitle = cursor.getString(cursor.getColumnIndex("contentsTitle"));
                item.contentsTier = cursor.getString(cursor.getColumnIndex("contentsTier"));
                item.contentsDetail = cursor.getString(cursor.getColumnIndex("contentsDetail"));
                item.contentsUrl = cursor.getString(cursor.getColumnIndex("contentsUrl"));
                item.contentsEndDayInfo = cursor.getString(cursor.getColumnIndex("contentsEndDayInfo"));
                byte[] thumbnail = cursor.getBlob(cursor.getColumnIndex("contentsThumbnail"));
                item.contentsThumbnail = AppUtils.decodeBitmap(thumbnail);
                item.contentsUpdate = cursor.getString(cursor.getColumnIndex("contentsUpdate"));
                item.openClose = cursor.getString(cursor.getColumnIndex("openclose"));
                item.prepareMessage = cursor.getString(cursor.getColumnIndex("prepare_msg"));
                item.contentsVersion = cursor.getString(cursor.getColumnIndex("contentsVersion"));
                item.contentsTrial = cursor.getString(cursor.getColumnIndex("contentsTrial"));
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return items;
    }

    /**
     * Hands the context to DatabaseHandle. The table this object uses is only set when one of the
     * static getters is called.
     */
    public ContentsDatabase(Context context) {
        super(context);
    }
}
