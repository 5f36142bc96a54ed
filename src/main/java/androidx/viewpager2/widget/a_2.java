package androidx.viewpager2.widget;

import java.util.Comparator;

import app.model.Bookmark;

/**
 * The app's comparator of kind 6: bookmarks in the order of their position in the track.
 */
public final class a_2 implements Comparator {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object x, Object y) {
        return Long.compare(((Bookmark) x).saveTime, ((Bookmark) y).saveTime);
    }
}
