/*
 * Stores purchase records in the bought table, one row per purchase ID holding a timestamp, a
 * numeric pending state and an optional token. Callers normally use the synchronized save methods.
 * These check for the ID with containsBought and then insert a new row or update the existing one.
 * The insert and update methods can also be called directly. Writes run inside a transaction on
 * the inherited database handle, and reads open GogakuDatabaseHelper's readable database. Database
 * work sits inside try blocks whose exceptions are dropped, so failures show up only as false, -1
 * or an empty list.
 */
package app.database;

import app.indicator.DatabaseHandle;

import app.dialogs.AppUtils;


import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.List;

public final class BoughtDao extends DatabaseHandle {
    /**
     * Filter for rows in state 2 that carry a non-empty token; it is set once, when the singleton
     * is built. Both filters compare the token with '', so a row whose boughtToken is NULL matches
     * neither of them.
     */
    public String pendingWithTokenWhere;
    public String pendingWithoutTokenWhere;
    public static BoughtDao instance;

    /**
     * Lazily creates a single shared instance without locking. The Context from the first call is
     * kept and later contexts are ignored, and tableName is set back to "bought" on every call.
     */
    public static BoughtDao getInstance(Context context) {
        if (instance == null) {
            instance = new BoughtDao(context);
            instance.pendingWithTokenWhere = "pending = 2 AND boughtToken != ''";
            instance.pendingWithoutTokenWhere = "pending = 2 AND boughtToken == ''";
        }
        instance.tableName = "bought";
        return instance;
    }

    public BoughtDao(Context context) {
        super(context);
    }

    public final void insertBoughtWithToken(String boughtID, String boughtToken) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        try {
            db.beginTransaction();
            SQLiteStatement statement;
            // Positional insert with five placeholders in bought's column order: _id, timestamp,
            // boughtID, pending, boughtToken. Placeholder 1 is never bound, so _id receives NULL
            // and SQLite assigns the next key.
            String sql = "insert into "
                    + (String) tableName
                    + "  values (?, ?, ?, ?, ?);";
            statement = db.compileStatement(sql);
            statement.bindLong(2, AppUtils.getUtcTimeMillis());
            statement.bindString(3, boughtID);
            // bindDouble passes 2.0, which the INTEGER column stores as 2, so a row saved with a
            // token is always in state 2.
            statement.bindDouble(4, 2);
            statement.bindString(5, boughtToken);
            statement.executeInsert();
            // An exception skips this line, so endTransaction rolls the insert back and the caller
            // is not told.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same positional insert as insertBoughtWithToken, but with the caller's state and an empty
     * token. With state 2 the row matches pendingWithoutTokenWhere.
     */
    public final void insertBoughtWithState(int state, String boughtID) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        try {
            db.beginTransaction();
            SQLiteStatement statement;
            String sql = "insert into "
                    + (String) tableName
                    + "  values (?, ?, ?, ?, ?);";
            statement = db.compileStatement(sql);
            statement.bindLong(2, AppUtils.getUtcTimeMillis());
            statement.bindString(3, boughtID);
            statement.bindDouble(4, state);
            statement.bindString(5, "");
            statement.executeInsert();
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True only if a row has this ID and pending equal to 1. A null or empty ID, or a failed
     * query, gives false; an empty ID never reaches the table.
     */
    public final boolean hasPendingPurchase(String boughtID) {
        Cursor cursor = null;
        boolean hasPendingPurchase = false;

        try {
            if (!TextUtils.isEmpty(boughtID)) {
                String[] columns = {"boughtID", "pending"};
                String selection = "boughtID = ? and pending = 1";
                String[] selectionArgs = {boughtID};
                cursor = GogakuDatabaseHelper.readableDb((Context) context).query((String) tableName,
                        columns, selection, selectionArgs, null, null, null);

                // moveToNext only reports whether at least one row matched; the row's values are
                // not read.
                hasPendingPurchase = cursor.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasPendingPurchase;
    }

    /**
     * Existence check used by both save methods. A null or empty ID returns false, which sends the
     * save methods down the insert path.
     */
    public final boolean containsBought(String subscriptionId) {
        Cursor cursor = null;
        boolean contained = false;

        try {
            if (!TextUtils.isEmpty(subscriptionId)) {
                String[] columns = {"boughtID"};
                String selection = "boughtID = ?";
                String[] selectionArgs = {subscriptionId};
                cursor = GogakuDatabaseHelper.readableDb((Context) context).query((String) tableName,
                        columns, selection, selectionArgs, null, null, null);

                contained = cursor.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contained;
    }

    /**
     * Upsert keyed by boughtID. Holding this object's monitor stops another save on it from
     * inserting the same ID between the check and the write. Example: the first call for "a"
     * inserts a row with state 2 and the token; a second call updates that row's token and
     * timestamp.
     */
    public final synchronized void saveBoughtToken(String boughtID, String boughtToken) {
        if (containsBought(boughtID)) {
            updateBoughtToken(boughtID, boughtToken);
        } else {
            insertBoughtWithToken(boughtID, boughtToken);
        }
    }

    /**
     * Upsert for a state with no token; for an existing row, updateBoughtState also clears the
     * token to "".
     */
    public final synchronized void saveBoughtState(int state, String boughtID) {
        if (!containsBought(boughtID)) {
            insertBoughtWithState(state, boughtID);
        } else {
            updateBoughtState(state, boughtID);
        }
    }

    /**
     * Rewrites every row with this ID: state 2, the given token and a fresh timestamp.
     */
    public final void updateBoughtToken(String boughtID, String boughtToken) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        ContentValues values = new ContentValues();
        values.put("timestamp", AppUtils.getUtcTimeMillis());
        values.put("boughtID", boughtID);
        values.put("pending", 2);
        values.put("boughtToken", boughtToken);

        String whereClause = "boughtID = ?";
        String[] whereArgs = {boughtID};
        try {
            db.beginTransaction();
            db.update((String) tableName, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Unlike updateBoughtToken, this leaves the timestamp unchanged and overwrites the token with
     * an empty string.
     */
    public final void updateBoughtState(int state, String boughtID) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        ContentValues values = new ContentValues();
        values.put("boughtID", boughtID);
        values.put("pending", state);
        values.put("boughtToken", "");

        String whereClause = "boughtID = ?";
        String[] whereArgs = {boughtID};
        try {
            db.beginTransaction();
            db.update((String) tableName, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the number of deleted rows, or -1 if the delete threw.
     */
    public final int deleteAll() {
        int deleted = -1;
        SQLiteDatabase db = (SQLiteDatabase) database;

        // IDs are read before the delete because the table is empty afterwards. u0_2.w0 runs for
        // each ID even if the delete then fails, and an exception from it is not caught here.
        ArrayList<String> ids = getAllBoughtIds();
        for (String id : ids) {
            u0_2.w0((Context) context, id);
        }

        try {
            db.beginTransaction();
            deleted = db.delete((String) tableName, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return deleted;
    }

    /**
     * Returns the number of rows removed, 0 if none matched, or -1 on an exception.
     */
    public final int deleteBought(String boughtID) {
        int deleted = -1;
        SQLiteDatabase db = (SQLiteDatabase) database;
        String whereClause = "boughtID = ?";
        String[] whereArgs = {boughtID};

        try {
            db.beginTransaction();
            deleted = db.delete((String) tableName, whereClause, whereArgs);
            db.setTransactionSuccessful();
            // Runs only after a delete that did not throw. The transaction is already marked
            // successful, so an exception here still leaves the delete committed.
            u0_2.w0((Context) context, boughtID);
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return deleted;
    }

    public final void deleteBoughtIds(List<String> boughtIds) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        // one placeholder per id, values are bound as arguments
        StringBuilder selectionBuilder = new StringBuilder("boughtID IN (");
        // Example: three IDs give "boughtID IN (?,?,?)", with the three IDs bound in list order.
        for (int i = 0; i < boughtIds.size(); ++i)
            selectionBuilder.append(i != 0 ? "," : "").append("?");
        String whereClause = selectionBuilder.append(")").toString();
        String[] whereArgs = boughtIds.toArray(new String[0]);
        try {
            db.beginTransaction();
            db.delete((String) tableName, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns each distinct ID from all rows, in whatever order the query returns them since there
     * is no ORDER BY. Returns an empty list on failure.
     */
    public final ArrayList<String> getAllBoughtIds() {
        ArrayList<String> idList = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] columns = {"boughtID"};
            SQLiteDatabase db = GogakuDatabaseHelper.readableDb((Context) context);
            cursor = db.query((String) tableName, columns, null, null, null, null, null);

            String id;
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("boughtID"));
                // The linear contains check keeps only the first occurrence of each ID. Duplicate
                // rows can exist because the public insert methods do not check for an existing
                // ID.
                if (!idList.contains(id)) {
                    idList.add(id);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idList;
    }

    /**
     * Returns each distinct ID in state 2 with a non-empty token, using the filter built in
     * getInstance.
     */
    public final ArrayList<String> getBoughtIdsWithPendingWhere() {
        ArrayList<String> idList = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] columns = {"boughtID", "pending"};
            SQLiteDatabase db = GogakuDatabaseHelper.readableDb((Context) context);
            cursor = db.query((String) tableName, columns, pendingWithTokenWhere,
                    null, null, null, null);

            String id;
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("boughtID"));
                if (!idList.contains(id)) {
                    idList.add(id);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idList;
    }

    /**
     * Returns each distinct ID in state 1, the same state that hasPendingPurchase tests for.
     */
    public final ArrayList<String> getPendingBoughtIds() {
        ArrayList<String> idList = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] columns = {"boughtID", "pending"};
            String where = "pending = 1";
            SQLiteDatabase db = GogakuDatabaseHelper.readableDb((Context) context);
            cursor = db.query((String) tableName, columns, where,
                    null, null, null, null);

            String id;
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("boughtID"));
                if (!idList.contains(id)) {
                    idList.add(id);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idList;
    }

    /**
     * Returns each distinct ID in state 2 whose token is exactly ''. Rows with a NULL token are
     * not matched.
     */
    public final ArrayList<String> getBoughtIdsWithoutToken() {
        ArrayList<String> idList = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] columns = {"boughtID", "pending"};
            SQLiteDatabase db = GogakuDatabaseHelper.readableDb((Context) context);
            cursor = db.query((String) tableName, columns, pendingWithoutTokenWhere,
                    null, null, null, null);
            String id;
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("boughtID"));
                if (!idList.contains(id)) {
                    idList.add(id);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idList;
    }
}
