/*
 * Keeps the app's catalogue and playback data in SQLite tables: categories keyed by categoryId and
 * status, tracks grouped by their content, saved songs split by a speech-rate marker, and
 * bookmarks. Four static getters each hold one shared instance and point its tableName at one
 * table. A method therefore only makes sense on the instance for its table, which is why the
 * static saveCategories and saveContents fetch the right store first. Reads open the readable
 * database through GogakuDatabaseHelper and close the cursor in finally. Instance writes go
 * through the inherited database handle inside a transaction that commits only if nothing threw.
 * Exceptions inside these try blocks are dropped, so failures surface as an empty list, null,
 * false or a rolled-back write.
 */
package app.database;

import app.indicator.DatabaseHandle;
import app.text.StringUtils;
import app.dialogs.AppUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.Bookmark;
import app.model.Category;
import app.model.ContentItem;
import app.model.TrackData;
import app.playlist2.Song;

/**
 * The context, database and tableName fields used throughout are inherited rather than declared
 * here, and the static getters below overwrite tableName on each call.
 */
public final class ContentStore extends DatabaseHandle {

    /**
     * Shared instances, created lazily by the matching getter; they are public and non-final, so
     * any code can read or reassign them.
     */
    public static ContentStore categoryStore;

    public static ContentStore trackStore;

    public static ContentStore favoriteStore;

    public static ContentStore bookmarkStore;

    /**
     * Creates the instance with the caller's context on first use and sets tableName on every
     * call, so the returned store is aimed at the categorys table.
     */
    public static ContentStore getCategoryStore(Context context) {
        if (categoryStore == null) {
            categoryStore = new ContentStore(context);
        }
        categoryStore.tableName = "categorys";
        return categoryStore;
    }

    public static ContentStore getFavoriteStore(Context context) {
        if (favoriteStore == null) {
            favoriteStore = new ContentStore(context);
        }
        favoriteStore.tableName = "favoriteMusic";
        return favoriteStore;
    }

    public static ContentStore getTrackStore(Context context) {
        if (trackStore == null) {
            trackStore = new ContentStore(context);
        }
        trackStore.tableName = "tracks";
        return trackStore;
    }

    /**
     * Unlike the three getters above, creation here is checked again under a lock on the class.
     * The instance keeps the application context rather than the caller's, so it does not keep the
     * caller's context alive.
     */
    public static ContentStore getBookmarkStore(Context context) {
        if (bookmarkStore == null) {
            synchronized (ContentStore.class) {
                if (bookmarkStore == null) {
                    bookmarkStore = new ContentStore(context.getApplicationContext());
                }
            }
        }
        bookmarkStore.tableName = "bookmark_item";
        return bookmarkStore;
    }

    public ContentStore(Context context) {
        super(context);
    }

    // ////////////////////////////////////////////////////////////////////
    // /////////////////////////////CATEGORY//////////////////////////////
    // ////////////////////////////////////////////////////////////////////

    /**
     * カテゴリ情報取得
     */
    public Category findCategory(String categoryId, String status) {
        // A null or empty id returns null before any query runs.
        if (TextUtils.isEmpty(categoryId)) {
            return null;
        }

        String select = null;
        String[] args = null;
        // With an empty status the id alone is matched, so rows under any status qualify.
        if (TextUtils.isEmpty(status)) {
            select = "categoryId = ?";
            args = new String[]{categoryId};
        } else {
            select = "categoryId = ? and status = ?";
            args = new String[]{categoryId, status};
        }
        Cursor cursor = null;
        Category category = null;
        try {
            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);

            cursor = db.query(tableName, null, select, args, null, null,
                    null);
            // Each matching row replaces category. When several rows match, such as the same id
            // under two statuses, the row the cursor returns last becomes the result.
            while (cursor.moveToNext()) {
                category = new Category();
                category.categoryId = cursor.getString(cursor
                        .getColumnIndex("categoryId"));
                category.categoryName = cursor.getString(cursor
                        .getColumnIndex("categoryName"));
                category.categorySubtitle = cursor.getString(cursor
                        .getColumnIndex("categorySubtitle"));
                category.thumbnail = AppUtils.decodeBitmap(cursor
                        .getBlob(cursor
                                .getColumnIndex("categoryThumbnail")));
                // Every category read and write in this class uses the column name categoryuUpdate
                // with this spelling, so they must be changed together.
                category.categoryUpdate = cursor.getString(cursor
                        .getColumnIndex("categoryuUpdate"));

            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A failed query is swallowed by the catch, so null means either no matching row or an
        // error.
        return category;

    }

    /**
     * カテゴリリスト取得
     */
    public ArrayList<Category> queryCategories(String status,
                                               ArrayList<String> categoryIds) {

        ArrayList<Category> categorys = new ArrayList<Category>();

        String select = "";

        // A null or empty id list adds no id filter. Otherwise the loop writes one placeholder per
        // id, joined by commas: ids ["a", "b"] give "categoryId IN (?,?)".
        if (categoryIds != null && categoryIds.size() != 0) {
            select = StringUtils.concat(select, "categoryId IN (");
            for (int cnt = 0; cnt < categoryIds.size(); cnt++) {
                if (cnt != 0) {
                    select = StringUtils.concat(select, ",");
                }
                select = StringUtils.concat(select, "?");
            }
            select = StringUtils.concat(select, ")");
        }

        String[] args = null;
        // Four cases follow from which of the id filter and the status are present; in each, args
        // must line up with the placeholders in select.
        if (TextUtils.isEmpty(select) && TextUtils.isEmpty(status)) {
            select = null;
            args = null;
        } else if (TextUtils.isEmpty(status)) {
            args = new String[categoryIds.size()];
            categoryIds.toArray(args);
        } else if (TextUtils.isEmpty(select)) {
            select = "status = ?";
            args = new String[]{status};
        } else {
            select = StringUtils.concat(select, " AND status = ?");
            int size = categoryIds.size();
            args = new String[size + 1];
            categoryIds.toArray(args);
            args[size] = status;
        }

        Cursor cursor = null;

        try {
            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);
            cursor = db.query(tableName, null, select, args, null,
                    null, null);

            while (cursor.moveToNext()) {

                Category category = new Category();
                category.categoryId = cursor.getString(cursor
                        .getColumnIndex("categoryId"));
                category.categoryName = cursor.getString(cursor
                        .getColumnIndex("categoryName"));
                category.categorySubtitle = cursor.getString(cursor
                        .getColumnIndex("categorySubtitle"));
                category.thumbnail = AppUtils.decodeBitmap(cursor
                        .getBlob(cursor
                                .getColumnIndex("categoryThumbnail")));
                category.categoryUpdate = cursor.getString(cursor
                        .getColumnIndex("categoryuUpdate"));

                // contains relies on Category's equals, so rows it treats as equal are kept once,
                // in cursor order.
                if (!categorys.contains(category)) {
                    categorys.add(category);
                }

            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return categorys;
    }

    /**
     * カテゴリ取得
     */
    public Category getCategory(String categoryId) {

        if (TextUtils.isEmpty(categoryId)) {
            return null;
        }

        ArrayList<String> categoryIds = new ArrayList<String>();
        categoryIds.add(categoryId);

        // Passing a null status keeps only the id filter, so the first row in cursor order is
        // returned whatever its status.
        ArrayList<Category> categorys = queryCategories(null, categoryIds);
        if (categorys.size() != 0) {
            return categorys.get(0);
        } else {
            return null;
        }
    }

    /**
     * CategoryIdリスト取得(status条件なし)
     */
    public ArrayList<String> getAllCategoryIds() {

        ArrayList<String> ids = new ArrayList<String>();

        // Only the id column is read, and the query has no filter, so every row of the table is
        // scanned.
        String[] columns = {
                "categoryId",
        };

        Cursor cursor = null;
        try {

            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);

            cursor = db.query(tableName, columns, null, null,
                    null, null, null);

            String id;
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("categoryId"));
                // The contains check makes the list distinct while keeping first-seen order; it
                // costs a scan of the list per row.
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * カテゴリステータス別categoryIdリスト取得
     */
    public ArrayList<String> getCategoryIdsByStatus(String status) {

        ArrayList<String> ids = new ArrayList<String>();

        String[] columns = {
                "categoryId",
        };

        String select = null;
        String[] args = null;
        // An empty status drops the filter and returns ids stored under every status.
        if (TextUtils.isEmpty(status)) {
            select = null;
            args = null;
        } else {
            select = "status = ?";
            args = new String[]{status};
        }

        Cursor cursor = null;
        try {

            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);

            cursor = db.query(tableName, columns, select, args,
                    null, null, null);

            String id;
            while (cursor.moveToNext()) {

                id = cursor.getString(cursor.getColumnIndex("categoryId"));

                // Unlike getAllCategoryIds, null and empty ids are skipped here.
                if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * カテゴリリスト取得
     */
    public ArrayList<Category> getCategoriesSummary(ArrayList<String> categoryIds) {

        ArrayList<Category> categorys = new ArrayList<Category>();

        String select = "";

        // categoryIds must be non-null, since its size is read before the try block.
        if (categoryIds.size() != 0) {
            select = "categoryId IN (";
            for (int cnt = 0; cnt < categoryIds.size(); cnt++) {
                if (cnt != 0) {
                    select = StringUtils.concat(select, ",");
                }
                select = StringUtils.concat(select, "?");
            }
            select = StringUtils.concat(select, ")");
        }

        // The thumbnail column is not requested, so the returned categories carry no bitmap.
        String[] columns = {
                "categoryId",
                "categoryName",
                "categorySubtitle",
                "categoryuUpdate",
        };

        String[] args = null;
        // The status here is the literal null. An empty id list therefore takes the first branch
        // and runs with no filter at all, while a non-empty list takes the second and binds just
        // the ids. Either way, rows of any status are returned.
        if (TextUtils.isEmpty(select) && TextUtils.isEmpty(null)) {
            select = null;
            args = null;
        } else if (TextUtils.isEmpty(null)) {
            args = new String[categoryIds.size()];
            categoryIds.toArray(args);
        } else if (TextUtils.isEmpty(select)) {
            select = "status = ?";
            args = new String[]{null};
        } else {
            select = StringUtils.concat(select, " AND status = ?");
            int size = categoryIds.size();
            args = new String[size + 1];
            categoryIds.toArray(args);
            args[size] = null;
        }

        Cursor cursor = null;
        try {

            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);

            // Sorted by syncOrder descending, so the highest display order comes first.
            cursor = db.query(tableName, columns, select, args,
                    null, null, "syncOrder DESC");

            while (cursor.moveToNext()) {

                Category category = new Category();
                category.categoryId = cursor.getString(cursor
                        .getColumnIndex("categoryId"));
                category.categoryName = cursor.getString(cursor
                        .getColumnIndex("categoryName"));
                category.categorySubtitle = cursor.getString(cursor
                        .getColumnIndex("categorySubtitle"));
                category.categoryUpdate = cursor.getString(cursor
                        .getColumnIndex("categoryuUpdate"));

                if (!categorys.contains(category)) {
                    categorys.add(category);
                }

            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return categorys;
    }

    /**
     * カテゴリの存在チェック
     *
     * @return true / false
     */
    public boolean existsCategory(String[] args) {

        // args must be {categoryId, status} in that order to match the two placeholders in where.
        String[] columns = {
                "categoryId",
        };
        String where = "categoryId = ? AND status = ?";

        Cursor cursor = null;
        try {

            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);
            cursor = db.query(tableName, columns, where,
                    args, null, null, null);

            // One row is enough to return true; the result is false when the query throws as well
            // as when nothing matches.
            if (cursor.moveToNext()) {
                return true;
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * カテゴリ保存/更新
     */
    public synchronized void saveCategory(Category Category, String status, Long syncOrder) {

        // An empty status is ignored, since the existence check and both writes match rows on id
        // plus status.
        if (TextUtils.isEmpty(status)) {
            return;
        }

        // A null category throws NullPointerException here, outside any try, before the existence
        // check runs.
        String[] args = {Category.categoryId, status};
        // The method is synchronized on this store, so two saveCategory calls through the same
        // instance cannot both see the row as missing and insert it twice.
        boolean existed = existsCategory(args);

        // syncOrder is unboxed to long for both calls, so a null syncOrder throws
        // NullPointerException here, outside any try.
        if (existed) {
            // 存在する場合は更新
            updateCategory(Category, status, syncOrder);
        } else {
            // 存在しない場合は追加
            insertCategory(Category, status, syncOrder);
        }
    }

    public void updateCategory(Category category, String status, long syncOrder) {

        SQLiteDatabase db = database;

        ContentValues values = new ContentValues();

        values.put("timestamp", AppUtils.getUtcTimeMillis());
        values.put("categoryId", category.categoryId);
        values.put("categoryName", category.categoryName);
        values.put("categorySubtitle", category.categorySubtitle);
        // With no bitmap the column is left out of the update, so an existing thumbnail is kept
        // rather than cleared.
        if (category.thumbnail != null) {
            values.put("categoryThumbnail", AppUtils.bitmapToPngBytes(category.thumbnail));
        }
        values.put("categoryuUpdate", category.categoryUpdate);
        values.put("status", status);
        values.put("syncOrder", syncOrder);

        // Only the row with this id and status changes; the same id stored under another status is
        // left alone.
        String where = "categoryId = ? AND status = ?";
        String[] args = {category.categoryId, status};

        try {

            // If update throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls back; the exception is dropped.
            db.beginTransaction();
            db.update(tableName, values, where, args);
            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public void insertCategory(Category category, String status, long syncOrder) {

        SQLiteDatabase db = this.database;

        try {
            db.beginTransaction();
            // The nine placeholders are bound by position, so they must follow the table's column
            // order. Index 1 is never bound and goes in as NULL.
            String sql = "insert into " + this.tableName
                    + "  values" + " (?, ?, ?, ?, ?, ?, ?, ?, ?);";
            SQLiteStatement statement = db.compileStatement(sql);

            // Index 2 holds the write time, the same timestamp value that updateCategory sets.
            statement.bindLong(2, AppUtils.getUtcTimeMillis());
            statement.bindString(3, category.categoryId);
            statement.bindString(4, category.categoryName);
            // Android's bindString throws IllegalArgumentException on null. A null id, name,
            // subtitle, update string or status therefore aborts the insert, and the transaction
            // rolls back.
            statement.bindString(5, category.categorySubtitle);
            // Without a bitmap, index 6 stays unbound and is stored as NULL.
            if (category.thumbnail != null) {
                statement.bindBlob(6, AppUtils
                        .bitmapToPngBytes(category.thumbnail));
            }
            statement.bindString(7, category.categoryUpdate);
            statement.bindString(8, status);
            statement.bindLong(9, syncOrder);
            statement.executeInsert();

            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }

    }

    /**
     * カテゴリステータス更新
     */
    public void updateSaleStatus(ArrayList<String> categoryIds, boolean saleStatus) {

        SQLiteDatabase db = this.database;

        ArrayList<Category> sales = null;
        // true moves categories now stored as "end_sale", and false moves those stored as
        // "now_on_sale"; either way they become "outside_sale". With a null or empty id list,
        // queryCategories applies no id filter, so every category with that status is moved.
        if (saleStatus) {
            sales = queryCategories("end_sale", categoryIds);
        } else {
            sales = queryCategories("now_on_sale", categoryIds);
        }

        if (sales.size() > 0) {
            for (Category category : sales) {

                ContentValues values = new ContentValues();
                values.put("timestamp", AppUtils.getUtcTimeMillis());
                values.put("status", "outside_sale");

                // The where clause matches the id alone, so every row with this id changes status,
                // including rows stored under another status.
                String[] args = {category.categoryId};
                String where = "categoryId = ? ";

                // Each category gets its own transaction, so one failed update does not undo the
                // others.
                try {
                    db.beginTransaction();
                    db.update(tableName, values, where, args);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * カテゴリの表示順の取得
     */
    public synchronized ArrayList<Pair<String, Long>> getSyncOrders(ArrayList<String> categoryIds) {

        ArrayList<Pair<String, Long>> ret = new ArrayList<Pair<String, Long>>();

        String select = "";

        // categoryIds must be non-null. An empty list leaves select empty, which Android's query
        // builder turns into no WHERE clause, so the orders of every row are returned.
        if (categoryIds.size() != 0) {
            select += "categoryId IN (";
            for (int cnt = 0; cnt < categoryIds.size(); cnt++) {
                if (cnt != 0) {
                    select += ",";
                }
                select += "?";
            }
            select += ")";
        }

        Cursor cursor = null;

        String[] columns = {
                "categoryId",
                "syncOrder"
        };

        // The ids double as the bind arguments, in the same order as the placeholders.
        String[] args = new String[categoryIds.size()];
        categoryIds.toArray(args);

        try {

            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);

            cursor = db.query(tableName, columns, select, args,
                    null, null, "syncOrder DESC");

            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("categoryId"));
                Long order = cursor.getLong(cursor.getColumnIndex("syncOrder"));
                // Rows whose id is an empty string are skipped. An id can appear more than once
                // when it is stored under several statuses, each row with its own order.
                if (!id.equalsIgnoreCase("")) {
                    ret.add(new Pair<String, Long>(id, order));
                }

            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;

    }

    /**
     * カテゴリの表示順の更新
     */
    public void updateSyncOrder(String categoryId, long order) {
        SQLiteDatabase db = database;

        ContentValues values = new ContentValues();

        // The update matches on id only, so the new order is written to this id's rows under every
        // status.
        values.put("categoryId", categoryId);
        values.put("syncOrder", order);
        String where = "categoryId = ? ";
        String[] args = {categoryId};
        try {

            db.beginTransaction();
            db.update(tableName, values, where, args);
            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    // ////////////////////////////////////////////////////////////////////
    // ////////////////////////////TRACK////////////////////////////////
    // ////////////////////////////////////////////////////////////////////

    /**
     * トラック保存
     */
    public void insertTracks(List<TrackData> list) {

        SQLiteDatabase db = database;
        try {
            db.beginTransaction();

            // Eleven placeholders are bound by position. Index 1 is never bound and goes in as
            // NULL, and index 11 is bound only when trackTrial is set.
            String sql = "insert into " + tableName + "  values"
                    + " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

            SQLiteStatement statement = db.compileStatement(sql);

            for (TrackData trackData : list) {

                // Each row gets its own write time, read from the clock when it is bound.
                statement.bindLong(2, AppUtils.getUtcTimeMillis());
                statement.bindString(3, trackData.trackId);
                statement.bindString(4, trackData.trackCategory);
                statement.bindString(5, trackData.trackContents);
                statement.bindString(6, trackData.trackContentsName);
                statement.bindString(7, trackData.trackTitle);
                statement.bindString(8, trackData.trackName);
                statement.bindString(9, trackData.trackSoundName);
                statement.bindString(10, trackData.trackTextName);
                if (trackData.trackTrial != null) {
                    statement.bindString(11, trackData.trackTrial);
                }
                statement.executeInsert();
            }

            // The whole list commits as one transaction. A null in any of the string fields bound
            // unconditionally makes bindString throw, which ends the loop and rolls back every row
            // inserted so far.
            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * コンテンツ別トラック情報削除
     */
    public int deleteTracks(String contentId) {

        // -1 means the delete threw and was rolled back; otherwise it is the number of rows
        // removed, which can be 0.
        int rows = -1;
        SQLiteDatabase db = database;

        String where = "trackContents = ?";
        String[] args = {contentId};
        try {
            db.beginTransaction();
            rows = db.delete(tableName, where, args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }

        return rows;
    }

    /**
     * 既存のトラック情報削除後再度保存
     */
    public synchronized void replaceTracks(String contentId, List<TrackData> trackList) {

        // A null or empty list returns before anything is deleted, so stored tracks survive an
        // empty update. The delete and the insert each run in their own transaction, so a failed
        // insert leaves the content with no tracks. Only the delete uses contentId; inserted rows
        // keep each track's own trackContents. The method is synchronized on this store, so two
        // replacements through one instance do not interleave.
        if (trackList == null || trackList.size() == 0) {
            return;
        }

        // 既存のトラック情報削除
        deleteTracks(contentId);
        // トラック保存
        insertTracks(trackList);
    }

    /**
     * コンテンツ別トラックリスト取得
     */
    public ArrayList<TrackData> getTracksByContents(String contentId) {
        ArrayList<TrackData> trackDatas = new ArrayList<TrackData>();

        String select = null;
        String[] args = null;
        // An empty content id drops the filter, returns every stored track and skips the price
        // step below.
        if (TextUtils.isEmpty(contentId)) {
            select = null;
            args = null;
        } else {
            select = "trackContents = ?";
            args = new String[]{contentId};
        }

        Cursor cursor = null;
        try {

            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);

            cursor = db.query(tableName, null, select, args,
                    null, null, null);

            // Each row becomes a new TrackData; price and flag stay unset here and are filled in
            // below only for paid content.
            while (cursor.moveToNext()) {
                TrackData trackData = new TrackData();

                trackData.trackId = cursor.getString(cursor
                        .getColumnIndex("trackId"));
                trackData.trackCategory = cursor.getString(cursor
                        .getColumnIndex("trackCategory"));
                trackData.trackContents = cursor.getString(cursor
                        .getColumnIndex("trackContents"));
                trackData.trackContentsName = cursor.getString(cursor
                        .getColumnIndex("trackContentsName"));
                trackData.trackTitle = cursor.getString(cursor
                        .getColumnIndex("trackTitle"));
                trackData.trackName = cursor.getString(cursor
                        .getColumnIndex("trackName"));
                trackData.trackSoundName = cursor.getString(cursor
                        .getColumnIndex("trackSoundName"));
                trackData.trackTextName = cursor.getString(cursor
                        .getColumnIndex("trackTextName"));
                trackData.trackTrial = cursor.getString(cursor
                        .getColumnIndex("trackTrial"));

                trackDatas.add(trackData);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The tracks of a paid content carry its price, and flag "1" once it is bought, for the
        // purchase check of the track list. Bought means bought state 1, which the app writes once a
        // purchase is complete; a pending or cancelled purchase leaves state 2.
        ContentItem content = TextUtils.isEmpty(contentId) ? null
                : ContentsDatabase.getContentsDatabase((Context) context).getContent(contentId, null);
        // When the content is not found or its tier is empty or "0", price and flag are left as
        // read from the table.
        if (content != null && !TextUtils.isEmpty(content.contentsTier) && !"0".equals(content.contentsTier)) {
            boolean bought = BoughtDao.getInstance((Context) context).hasPendingPurchase(contentId);
            for (TrackData track : trackDatas) {
                track.price = content.contentsTier;
                track.flag = bought ? "1" : null;
            }
        }
        return trackDatas;
    }

    // ////////////////////////////////////////////////////////////////////
    // //////////////////////////////MUSIC////////////////////////////////
    // ////////////////////////////////////////////////////////////////////

    /**
     * お気に入り
     */
    public void insertMusic(Song SongItem, boolean isSpeedList) {
        SQLiteDatabase db = this.database;
        // A null song is ignored before any transaction starts.
        if (SongItem == null) {
            return;
        }
        try {

            db.beginTransaction();

            // Eight placeholders are bound by position. Indexes 1 and 7 are never bound, and null
            // song fields are skipped, so those positions are stored as NULL.
            String sql = "insert into " + this.tableName
                    + "  values" + " (?, ?, ?, ?, ?, ?, ?, ?);";
            SQLiteStatement statement = db.compileStatement(sql);

            statement.bindLong(2, AppUtils.getUtcTimeMillis());
            if (SongItem.path != null) {
                statement.bindString(3, SongItem.path);
            }
            if (SongItem.title != null) {
                statement.bindString(4, SongItem.title);
            }
            if (SongItem.artist != null) {
                statement.bindString(5, SongItem.artist);
            }
            if (SongItem.album != null) {
                statement.bindString(6, SongItem.album);
            }

            // Index 8 gets "speechRateList" for the speed list and stays NULL otherwise, matching
            // the marker string used by the speechRate filters below.
            if (isSpeedList) {
                statement.bindString(8, "speechRateList");
            }

            statement.executeInsert();

            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 音声再生不可マーク
     */
    public void markMusicImpossible(String musicData, boolean isSpeedList) {

        SQLiteDatabase db = database;

        ContentValues values = new ContentValues();
        // The column is set to the text "playImpossible", which getMusicBySpeechRate hands back
        // through the song's genre field.
        values.put("playImpossible", "playImpossible");

        String where = null;
        String[] args = null;
        // The speed list and the normal list are kept apart. The speed list matches speechRate
        // "speechRateList", and the other matches NULL, which needs "is null" because "= ?" never
        // matches NULL in SQL.
        if (isSpeedList) {
            where = "musicData = ? and speechRate = ?";
            args = new String[]{musicData, "speechRateList"};
        } else {
            where = "musicData = ? and speechRate is null";
            args = new String[]{musicData};
        }

        try {

            db.beginTransaction();
            db.update(tableName, values, where, args);
            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * お気にMusicItemリスト取得
     *
     * @param isSpeedList 再生速度変更した曲リストを取得
     */
    public ArrayList<Song> getMusicBySpeechRate(boolean isSpeedList) {
        ArrayList<Song> SongItems = new ArrayList<Song>();

        String select = null;
        String[] args = null;
        // The same split as markMusicImpossible; the normal list has no placeholder, so args stays
        // null.
        if (isSpeedList) {
            select = "speechRate = ?";
            args = new String[]{"speechRateList"};
        } else {
            select = "speechRate is null";
            args = null;
        }

        Cursor cursor = null;
        try {

            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);

            cursor = db.query(tableName, null, select,
                    args, null, null, null);

            while (cursor.moveToNext()) {
                Song SongItem = new Song();
                // albumKey is filled from the row id and genre from the playImpossible column, so
                // callers must read those two fields with these meanings for saved songs.
                SongItem.albumKey = cursor.getLong(cursor
                        .getColumnIndex("_id"));
                SongItem.path = cursor
                        .getString(cursor
                                .getColumnIndex("musicData"));
                SongItem.title = cursor
                        .getString(cursor
                                .getColumnIndex("musicName"));
                SongItem.artist = cursor
                        .getString(cursor
                                .getColumnIndex("artistName"));
                SongItem.album = cursor
                        .getString(cursor
                                .getColumnIndex("albumName"));
                SongItem.genre = cursor
                        .getString(cursor
                                .getColumnIndex("playImpossible"));

                SongItems.add(SongItem);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return SongItems;
    }

    // ////////////////////////////////////////////////////////////////////
    // //////////////////////////////BOOKMARK////////////////////////////////
    // ////////////////////////////////////////////////////////////////////

    /**
     * ブックマークリスト取得
     */
    public ArrayList<Bookmark> getBookmarks(String contentId, String trackId) {
        ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();

        // Both ids must be non-null. Android binds selection args as strings and rejects null; the
        // exception is caught, giving an empty list.
        String select = "content_id = ? AND track_id = ?";
        String[] args = {contentId, trackId};

        Cursor cursor = null;
        try {

            SQLiteDatabase db = GogakuDatabaseHelper
                    .readableDb((Context) context);
            cursor = db.query(tableName, null, select, args,
                    null, null, null);

            while (cursor.moveToNext()) {
                Bookmark bookmark = new Bookmark();

                bookmark.bookmarkId = cursor.getInt(cursor
                        .getColumnIndex("bookmark_id"));
                bookmark.contentId = cursor.getString(cursor
                        .getColumnIndex("content_id"));
                bookmark.trackId = cursor.getString(cursor
                        .getColumnIndex("track_id"));
                bookmark.trackNumber = cursor.getString(cursor
                        .getColumnIndex("track_number"));
                bookmark.contentTitle = cursor.getString(cursor
                        .getColumnIndex("content_title"));
                bookmark.trackTitle = cursor.getString(cursor
                        .getColumnIndex("track_title"));
                // The save time is stored as text and parsed here. A null or non-numeric value
                // throws NumberFormatException, which ends the loop and returns only the bookmarks
                // read before it.
                bookmark.saveTime = Long
                        .parseLong(cursor.getString(cursor
                                .getColumnIndex("bookmark_save_time")));
                bookmark.title = cursor.getString(cursor
                        .getColumnIndex("bookmark_title"));
                bookmark.savePosition = cursor.getInt(cursor
                        .getColumnIndex("bookmark_save_position"));
                bookmark.categoryTitle = cursor.getString(cursor
                        .getColumnIndex("bookmark_category_title"));
                bookmark.subCategoryTitle = cursor.getString(cursor
                        .getColumnIndex("bookmark_sub_category_title"));
                bookmark.createAt = cursor.getString(cursor
                        .getColumnIndex("create_at"));

                bookmarks.add(bookmark);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookmarks;
    }

    /**
     * Saves a page of the server's category list under "end_sale" or "now_on_sale", keeping each
     * category's display order. With reset, that status's stored categories are dropped first.
     */
    public static void saveCategories(Context context, ArrayList<Category> categories, boolean reset, boolean endSale) {
        // Writes through the shared category store, so tableName is the categorys table for every
        // call below.
        ContentStore store = getCategoryStore(context);
        String status = endSale ? "end_sale" : "now_on_sale";
        // The reset delete runs directly on the database, outside any transaction, and before the
        // orders are read. It only removes rows of this status, so the same ids stored under the
        // other status still supply their orders.
        if (reset) {
            store.database.delete(store.tableName, "status = ?", new String[]{status});
        }
        ArrayList<String> ids = new ArrayList<>();
        for (Category category : categories) {
            ids.add(category.categoryId);
        }
        HashMap<String, Long> orders = new HashMap<>();
        // getSyncOrders returns rows in syncOrder DESC order, and put overwrites earlier entries,
        // so an id stored twice keeps its lowest order: rows (c1, 5) and (c1, 2) leave c1 mapped
        // to 2. An empty category list reads every row's order, but the loop below then saves
        // nothing.
        for (Pair<String, Long> order : store.getSyncOrders(ids)) {
            orders.put(order.first, order.second);
        }
        for (Category category : categories) {
            Long order = orders.get(category.categoryId);
            // A category with no stored row gets order 0, which places it after any positive order
            // under syncOrder DESC.
            store.saveCategory(category, status, order == null ? 0L : order);
        }
    }

    /**
     * Saves a page of the server's content list and the contents' tracks under "end_sale" or
     * "now_on_sale". With reset, the stored contents of those categories and that status are
     * dropped first.
     */
    public static void saveContents(Context context, ArrayList contents, ArrayList tracks, boolean reset, boolean endSale) {
        // The raw lists must hold ContentItem and TrackData objects; anything else throws
        // ClassCastException, which is not caught here.
        ContentsDatabase contentsDb = ContentsDatabase.getContentsDatabase(context);
        String status = endSale ? "end_sale" : "now_on_sale";
        if (reset) {
            ArrayList<String> cleared = new ArrayList<>();
            for (Object item : contents) {
                String category = ((ContentItem) item).contentsCategory;
                // cleared makes each category's delete run once, even when many contents share it:
                // contents in categories [x, x, y] give two deletes. These deletes, like the one
                // in saveCategories, run outside a transaction.
                if (!cleared.contains(category)) {
                    cleared.add(category);
                    contentsDb.database.delete(contentsDb.tableName,
                            "contentsCategory = ? AND status = ?", new String[]{category, status});
                }
            }
        }
        // Each content is saved through ContentsDatabase under the same status the reset used.
        for (Object item : contents) {
            contentsDb.saveContents((ContentItem) item, status);
        }
        // Tracks are grouped by trackContents in first-seen order: tracks t1 (c1), t2 (c2), t3
        // (c1) give c1 → [t1, t3] and then c2 → [t2].
        LinkedHashMap<String, List<TrackData>> byContent = new LinkedHashMap<>();
        for (Object track : tracks) {
            TrackData trackData = (TrackData) track;
            List<TrackData> list = byContent.get(trackData.trackContents);
            if (list == null) {
                list = new ArrayList<>();
                byContent.put(trackData.trackContents, list);
            }
            list.add(trackData);
        }
        ContentStore trackStore = getTrackStore(context);
        // Each group replaces the stored tracks of its content; a content with no tracks in this
        // page has no group and keeps its old tracks.
        for (Map.Entry<String, List<TrackData>> entry : byContent.entrySet()) {
            trackStore.replaceTracks(entry.getKey(), entry.getValue());
        }
    }
}
