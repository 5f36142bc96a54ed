/*
 * Creates and migrates the SQLite database "gogakuDB" at schema version 10 through one lazily
 * created shared helper. readableDb and writableDb build that helper once under a static lock and
 * return the framework's database connections. onCreate builds every table at the current layout,
 * each in its own transaction, and seeds a default playlist. onUpgrade brings an older database to
 * the same layout in cumulative steps, and onDowngrade leaves the schema as it is. Both paths must
 * give the same column order, because BoughtDao inserts into bought by position.
 */
package app.database;

import jp.co.pelrono.gogakuplayer.R;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.config.ConfigHelper;

public final class GogakuDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Application context, kept so the schema code can read the string resource used for the
     * seeded playlist name.
     */
    public final Context appContext;
    /**
     * Used only as the monitor that guards creation of the shared instance.
     */
    public static final ConfigHelper lock = new ConfigHelper();
    public static GogakuDatabaseHelper instance;

    /**
     * Creates the shared helper on first use, then returns the readable database. The lock covers
     * only the creation; opening the database, which may run onCreate or onUpgrade, happens
     * outside it.
     */
    public static SQLiteDatabase readableDb(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new GogakuDatabaseHelper(context);
            }
        }
        return instance.getReadableDatabase();
    }

    /**
     * Same lazy creation as readableDb, but asks for a writable database.
     */
    public static SQLiteDatabase writableDb(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new GogakuDatabaseHelper(context);
            }
        }
        return instance.getWritableDatabase();
    }

    public GogakuDatabaseHelper(Context context) {
        // Version 10 is the level onUpgrade brings older databases up to. Raising it needs a new
        // step in onUpgrade and the matching change in onCreate.
        super(context, "gogakuDB", null, 10);
        appContext = context.getApplicationContext();
    }

    /**
     * Runs for a database that has no schema yet. Each table has its own begin/end pair, so a
     * failing statement rolls back its block and the exception propagates, which fails the open.
     * The result must have the same columns, in the same order, as a database upgraded through
     * onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //infos
        db.beginTransaction();
        try {
            String sql = "create table infos ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "infoNews TEXT,"
                    + "infoDate TEXT,"
                    + "infoLinkStr TEXT,"
                    + "infoLinkUrl TEXT,"
                    + "infoLinkUrlF TEXT,"
                    + "infoLinkImage BLOB,"
                    + "infoAdvertise TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //categories
        db.beginTransaction();
        try {
            String sql = "create table categorys ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "categoryId TEXT,"
                    + "categoryName TEXT,"
                    + "categorySubtitle TEXT,"
                    + "categoryThumbnail BLOB,"
                    + "categoryuUpdate TEXT,"
                    + "status TEXT,"
                    + "syncOrder INTEGER)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //contents
        db.beginTransaction();
        try {
            String sql = "create table contents ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "contentsId TEXT,"
                    + "contentsCategory TEXT,"
                    + "contentsCategoryTitle TEXT,"
                    + "contentsCategorySubTitle TEXT,"
                    + "contentsTitle BLOB,"
                    + "contentsTier TEXT,"
                    + "contentsDetail TEXT,"
                    + "contentsUrl TEXT,"
                    + "contentsEndDayInfo TEXT,"
                    + "contentsThumbnail TEXT,"
                    + "contentsUpdate TEXT,"
                    + "status TEXT,"
                    + "openclose TEXT,"
                    + "prepare_msg TEXT,"
                    + "contentsVersion TEXT,"
                    + "contentsTrial TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //tracks
        db.beginTransaction();
        try {
            String sql = "create table tracks ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "trackId TEXT,"
                    + "trackCategory TEXT,"
                    + "trackContents TEXT,"
                    + "trackContentsName TEXT,"
                    + "trackTitle TEXT,"
                    + "trackName TEXT,"
                    + "trackSoundName TEXT,"
                    + "trackTextName TEXT,"
                    + "trackTrial TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //non_update_contents
        db.beginTransaction();
        try {
            String sql = "create table nonUpdateContents ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "nonUpdateContentsId TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //bought
        db.beginTransaction();
        try {
            // Column order must stay _id, timestamp, boughtID, pending, boughtToken, because
            // BoughtDao inserts with five positional placeholders.
            String sql = "create table bought ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "boughtID TEXT,"
                    + "pending INTEGER,"
                    + "boughtToken TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //download
        db.beginTransaction();
        try {
            String sql = "create table download ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "downloaded TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //purchase_history
        db.beginTransaction();
        try {
            String sql = "create table purchaseHistory ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "boughtID TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //send_bought
        db.beginTransaction();
        try {
            String sql = "create table sendBought ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "boughtID TEXT,"
                    + "price TEXT,"
                    + "purchaseTime TEXT,"
                    + "orderId TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //favorite_music
        db.beginTransaction();
        try {
            String sql = "create table favoriteMusic ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "timestamp INTEGER,"
                    + "musicData TEXT,"
                    + "musicName TEXT,"
                    + "artistName TEXT,"
                    + "albumName TEXT,"
                    + "playImpossible TEXT,"
                    + "speechRate TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //playList
        db.beginTransaction();
        try {
            // playlist and playlist_item are created in one transaction, so either both tables and
            // the seed row exist or none do.
            String sql = "create table playlist(" +
                    "id integer primary key," +
                    "name text" +
                    ")";
            db.execSQL(sql);

            // Seeds one playlist named by the gogaku_backup string. In a fresh table, its id
            // column (an integer primary key without AUTOINCREMENT) receives 1.
            sql = "insert into playlist(name) values('" + appContext.getString(R.string.gogaku_backup) + "');";
            db.execSQL(sql);

            //playlist_item
            sql = "create table playlist_item" +
                    "(" +
                    "id integer primary key," +
                    "playlist_id text," +
                    "category_id text," +
                    "content_id text," +
                    "track_id text," +
                    "category_title text," +
                    "category_sub_title text," +
                    "content_title text," +
                    "track_number text," +
                    "track_title text," +
                    "file_name_file text," +
                    "file_name_sound text" +
                    ")";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //bookmark_item
        db.beginTransaction();
        try {
            String sql = "create table bookmark_item " +
                    "(" +
                    "bookmark_id integer primary key AUTOINCREMENT," +
                    "content_id text," +
                    "track_id text," +
                    "track_number text," +
                    "content_title text," +
                    "track_title text," +
                    "bookmark_save_time text," +
                    "bookmark_title text," +
                    "bookmark_save_position integer," +
                    "bookmark_category_title text," +
                    "bookmark_sub_category_title text," +
                    "create_at text" +
                    ")";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        //music_playlist
        db.beginTransaction();
        try {
            String sql1 = "create table music_playlist (" +
                    "id integer primary key AUTOINCREMENT," +
                    "name text" +
                    ")";
            db.execSQL(sql1);

            String sql2 = "create table music_playlist_item " +
                    "(" +
                    "id integer primary key AUTOINCREMENT," +
                    "playlist_id text," +
                    "track_id text," +
                    "position integer," +
                    "music_data text," +
                    "title text," +
                    "artist text," +
                    "album_name text" +
                    ")";
            db.execSQL(sql2);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the framework default, which throws on a downgrade. Tables and columns from the
     * newer version stay in place, and only the lower version number is recorded.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.setVersion(Math.min(oldVersion, newVersion));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block below runs for every old version at or below its threshold, so the steps add
        // up. Example: oldVersion 6 runs the blocks for 6, 7, 8 and 9, adding bookmark_item, the
        // two music_playlist tables, bought's pending and boughtToken, and the two trial columns.
        // The framework runs onUpgrade inside its own transaction, so a failing step leaves the
        // stored version unchanged.
        if (oldVersion < newVersion) {
            String sql;

            // Plain equality is enough here, because a database at version 0 goes to onCreate, not
            // onUpgrade.
            if (oldVersion == 1) {
                //send_bought
                sql = "ALTER TABLE sendBought add purchaseTime TEXT";
                db.execSQL(sql);
                sql = "ALTER TABLE sendBought add orderId TEXT";
                db.execSQL(sql);
            }

            if (oldVersion <= 2) {
                //favorite_music
                sql = "ALTER TABLE favoriteMusic add playImpossible TEXT";
                db.execSQL(sql);
                sql = "ALTER TABLE favoriteMusic add speechRate TEXT";
                db.execSQL(sql);
            }

            if (oldVersion <= 3) {
                sql = "alter table contents add openclose text";
                db.execSQL(sql);
                sql = "alter table contents add prepare_msg text";
                db.execSQL(sql);

                //playList
                sql = "create table playlist(" +
                        "id integer primary key," +
                        "name text" +
                        ")";
                db.execSQL(sql);

                sql = "insert into playlist(name) values('" + appContext.getString(R.string.gogaku_backup) + "');";
                db.execSQL(sql);

                //playlist_item
                sql = "create table playlist_item" +
                        "(" +
                        "id integer primary key," +
                        "playlist_id text," +
                        "category_id text," +
                        "content_id text," +
                        "track_id text," +
                        "category_title text," +
                        "category_sub_title text," +
                        "content_title text," +
                        "track_number text," +
                        "track_title text," +
                        "file_name_file text," +
                        "file_name_sound text" +
                        ")";
                db.execSQL(sql);
            }

            if (oldVersion <= 4) {
                sql = "alter table contents add contentsVersion text";
                db.execSQL(sql);
            }

            if (oldVersion <= 5) {
                // syncOrder is appended last, which matches its place in the categorys table built
                // by onCreate.
                sql = "alter table categorys add syncOrder INTEGER";
                db.execSQL(sql);
            }

            if (oldVersion <= 6) {
                // Must stay identical to the bookmark_item definition in onCreate.
                sql = "create table bookmark_item " +
                        "(" +
                        "bookmark_id integer primary key AUTOINCREMENT," +
                        "content_id text," +
                        "track_id text," +
                        "track_number text," +
                        "content_title text," +
                        "track_title text," +
                        "bookmark_save_time text," +
                        "bookmark_title text," +
                        "bookmark_save_position integer," +
                        "bookmark_category_title text," +
                        "bookmark_sub_category_title text," +
                        "create_at text" +
                        ")";
                db.execSQL(sql);
            }

            if (oldVersion <= 7) {
                //music_playlist
                String sql1 = "create table music_playlist (" +
                        "id integer primary key AUTOINCREMENT," +
                        "name text" +
                        ")";
                db.execSQL(sql1);

                String sql2 = "create table music_playlist_item " +
                        "(" +
                        "id integer primary key AUTOINCREMENT," +
                        "playlist_id text," +
                        "track_id text," +
                        "position integer," +
                        "music_data text," +
                        "title text," +
                        "artist text," +
                        "album_name text" +
                        ")";
                db.execSQL(sql2);
            }

            if (oldVersion <= 8) {
                // Existing purchase rows get NULL pending and NULL boughtToken, so they match none
                // of BoughtDao's state filters until a save method rewrites them.
                sql = "alter table bought add pending INTEGER";
                db.execSQL(sql);

                sql = "alter table bought add boughtToken TEXT";
                db.execSQL(sql);
            }

            if (oldVersion <= 9) {
                // Last step. A step for a later version would follow this block, together with a
                // higher version in the constructor.
                sql = "alter table contents add contentsTrial TEXT";
                db.execSQL(sql);

                sql = "alter table tracks add trackTrial TEXT";
                db.execSQL(sql);
            }
        }
    }
}
