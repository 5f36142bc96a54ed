package app.loading;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.messaging2.MetadataRepo;

/**
 * Receives the result of an emoji metadata load: onLoaded with the repo, or onFailed with the
 * error.
 */
public abstract class LoadCallback {

    public abstract void onLoaded(MetadataRepo metadataRepo);

    public abstract void onFailed(Throwable error);

    /**
     * Runs inside SalesUpdater's category transaction, after the category rows are inserted.
     * Category carries no rows of its own beyond those, so there is nothing more to write.
     */
    public static void saveCategoryItems(SQLiteDatabase db, ArrayList categories) {
    }
}
