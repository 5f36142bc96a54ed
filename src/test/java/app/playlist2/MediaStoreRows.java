/*
 * A content provider that the music tests register under MediaStore's authority, backed by a
 * single audio table in an in-memory SQLite database. insert stores the given values and returns
 * the request uri with the new row id appended. query picks its source from the end of the uri
 * path: "/albums" and "/artists" read distinct id and name projections of the same audio rows, and
 * any other path reads the audio table itself. getType, delete and update change nothing.
 */
package app.playlist2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's MediaStore for the music tests: audio rows inserted through the ContentResolver, queried with the
 * caller's own selection; the album and artist uris read the same rows grouped.
 */
public final class MediaStoreRows extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes SQLite create an in-memory database, so the rows live only as long as
        // this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio (_id integer primary key, _data text, title text, artist text, album text,"
                + " album_id integer, artist_id integer, mime_type text, track integer, date_added integer)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // When the values carry an "_id", the returned row id is that value; db.insert returns -1
        // on failure, so the uri then ends in "/-1".
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String path = uri.getPath();
        if (path.endsWith("/albums")) {
            // The distinct flag collapses repeated album rows, so the five test songs on album ids
            // 10 and 20 yield two rows. The caller's selection and order apply to the subquery's
            // columns, so they can name only _id, album and artist.
            return db.query(true, "(select album_id as _id, album, artist from audio)", projection, selection, args, null, null, order, null);
        }
        if (path.endsWith("/artists")) {
            return db.query(true, "(select artist_id as _id, artist from audio)", projection, selection, args, null, null, order, null);
        }
        // Audio rows are read with the caller's own projection, selection and order, and without
        // distinct.
        return db.query("audio", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
