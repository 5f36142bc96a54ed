package app.indicator;

import app.database.GogakuDatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the app's table helpers: the context, the shared database opened for writing, and the
 * table that the factory of the subclass names.
 */
public abstract class DatabaseHandle {
    public final Context context;
    public final SQLiteDatabase database;
    public String tableName;

    public DatabaseHandle(Context context) {
        this.context = context;
        this.database = GogakuDatabaseHelper.writableDb(context);
    }
}
