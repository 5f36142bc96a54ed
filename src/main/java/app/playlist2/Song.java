/*
 * Mutable record for one track: MediaStore id, file path, tag text, selection flags, artwork and a
 * position value.
 */
package app.playlist2;

import android.graphics.Bitmap;

/**
 * 楽曲のデータを管理するクラス.
 */
public final class Song {
    public long mediaId;
    public String path;
    public String title;
    public String album;
    public String artist;
    public String genre;
    public Long albumKey;
    public boolean checked;
    public boolean selected = false;
    public Bitmap artwork;
    public long position;
}
