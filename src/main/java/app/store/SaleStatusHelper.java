package app.store;

import android.content.Context;
import android.database.Cursor;

import app.database.GogakuDatabaseHelper;

/**
 * The sale status kept for a content in the contents table ("now_on_sale", "end_sale",
 * "outside_sale"), or null when the content is not stored.
 */
public final class SaleStatusHelper
{
    private SaleStatusHelper() {
    }

    public static String getStatus(Context context, String contentId) {
        if (contentId == null) {
            return null;
        }
        Cursor cursor = GogakuDatabaseHelper.writableDb(context).rawQuery("SELECT status FROM contents WHERE contentsId = ?", new String[]{contentId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
