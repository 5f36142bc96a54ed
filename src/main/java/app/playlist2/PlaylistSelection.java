/*
 * Keeps the app-wide song selection for playlist editing in static state: an editing flag and a
 * list of selected songs, always compared by mediaId rather than by object identity. The
 * hasSelectedIn checks load the songs of an album, artist or playlist through AudioLibrary and
 * report whether any of them is selected; clear resets both the list and the flag.
 */
package app.playlist2;

import android.content.Context;

import java.util.ArrayList;

public abstract class PlaylistSelection {
    /**
     * Read by PlaylistFragment to set the adapter's selection mode and to decide whether the
     * action button is shown.
     */
    public static boolean editing;
    /**
     * select appends without checking, so the same song can be listed more than once; deselect
     * removes every copy.
     */
    public static final ArrayList selected;

    static {
        ArrayList arrayList = new ArrayList();
        selected = arrayList;
    }

    public PlaylistSelection() {
    }

    public static void select(Song song) {
        PlaylistSelection.selected.add(song);
    }

    public static void clear() {
        ArrayList arrayList = PlaylistSelection.selected;
        PlaylistSelection.editing = false;
        arrayList.clear();
    }

    public static boolean hasSelectedInList(Context context, long albumId) {
        // An id of 0 is treated as no album: the result is false without loading anything.
        if (albumId != 0L) {
            ArrayList albumSongs = AudioLibrary.loadAlbumSongs(context, albumId);
            if (albumSongs != null) {
                int size = albumSongs.size();
                // Compares every loaded song with every selected one, returning at the first
                // mediaId match; cost grows with songs times selections.
                for (int i = 0; i < size; i++) {
                    Song song = (Song) albumSongs.get(i);
                    ArrayList arrayList = PlaylistSelection.selected;
                    int selectedSize = arrayList.size();
                    for (int k = 0; k < selectedSize; k++) {
                        if (song.mediaId == ((Song) arrayList.get(k)).mediaId) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasSelectedInGroup(Context context, long id) {
        if (id != 0L) {
            ArrayList list = AudioLibrary.loadArtistSongs(context, id);
            if (list != null) {
                int n = list.size();
                for (int i = 0; i < n; ++i) {
                    Song song = (Song) list.get(i);
                    ArrayList arrayList = PlaylistSelection.selected;
                    int selectedSize = arrayList.size();
                    for (int k = 0; k < selectedSize; ++k) {
                        if (song.mediaId == ((Song) arrayList.get(k)).mediaId) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isSelected(Song song) {
        ArrayList arrayList = PlaylistSelection.selected;
        int size = arrayList.size();
        int i = 0;
        // Returns at the first mediaId match; an empty selection gives false at once.
        while (true) {
            if (i >= size) {
                return false;
            }
            Object obj = arrayList.get(i);
            i = i + 1;
            if (((Song) obj).mediaId == song.mediaId) {
                return true;
            }
        }
    }

    public static boolean hasSelectedInSet(Context context, long id) {
        if (id != 0L) {
            ArrayList list = AudioLibrary.loadPlaylistSongs(context, id);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Song song = (Song) list.get(i);
                ArrayList arrayList = PlaylistSelection.selected;
                int selectedSize = arrayList.size();
                for (int k = 0; k < selectedSize; k++) {
                    if (song.mediaId == ((Song) arrayList.get(k)).mediaId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void deselect(Song song) {
        // Stepping i back after a removal re-checks the element that shifted into that slot.
        // Example: selected [A, B, A] and deselect(A) removes index 0, leaving [B, A]; i returns
        // to 0, B is kept, then A at index 1 is removed.
        for (int i = 0; i < PlaylistSelection.selected.size(); i++) {
            Song song1 = (Song) PlaylistSelection.selected.get(i);
            if (song1.mediaId == song.mediaId) {
                PlaylistSelection.selected.remove(i);
                --i;
            }
        }
    }
}
