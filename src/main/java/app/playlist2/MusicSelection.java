/*
 * Keeps one app-wide, static selection of songs, matched by mediaId rather than by object
 * identity, along with flags for loading, syncing and unsaved changes. Callers add and remove
 * songs and ask whether a song is selected. They can also ask whether any song of an album,
 * playlist or artist, loaded through AudioLibrary, is in the selection. All state lives in
 * unsynchronized static fields shared by every caller.
 */
package app.playlist2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class MusicSelection {
    public static boolean syncing;
    public static boolean dirty;
    /**
     * Holds Song objects in a raw list. The reference is final but the contents change, and the
     * same mediaId may appear more than once.
     */
    public static final ArrayList selectedTracks = new ArrayList();
    public static boolean loaded;
    public static long lastId;
    /**
     * The music playlist that the songs chosen while dirty are saved into.
     */
    public static long selectionTarget;

    /**
     * Appends without checking isSelected, so repeated calls can store duplicates. removeSelected
     * drops all of them.
     */
    public static void addSelected(Song song) {
        selectedTracks.add(song);
    }

    /**
     * Does a linear scan comparing mediaId, so a different Song instance for the same media counts
     * as selected.
     */
    public static boolean isSelected(Song song) {
        Iterator iterator = selectedTracks.iterator();
        while (iterator.hasNext()) {
            if (((Song) iterator.next()).mediaId == song.mediaId) return true;
        }

        return false;
    }

    /**
     * An id of 0 means no album. Every album song is compared with every selected song, which
     * costs album size times selection size, and the method stops at the first match.
     */
    public static boolean hasSelectedInAlbum(Context context, long albumId) {
        if (albumId == 0) return false;
        ArrayList songs = AudioLibrary.loadAlbumSongs(context, albumId);
        if (songs == null) return false;

        Iterator iterator = songs.iterator();
        while (iterator.hasNext()) {
            Song audio = (Song) iterator.next();
            Iterator it = selectedTracks.iterator();
            while (it.hasNext()) {
                if (audio.mediaId == ((Song) it.next()).mediaId) return true;
            }
        }
        return false;
    }

    /**
     * An id of 0 means no playlist. Otherwise it uses the same nested mediaId scan over that
     * playlist's songs.
     */
    public static boolean hasSelectedInFavorites(Context context, long listId) {
        if (listId == 0) return false;

        for (Iterator iterator = AudioLibrary.loadPlaylistSongs(context, listId).iterator(); iterator.hasNext(); ) {
            Song audio = (Song) iterator.next();
            Iterator it = selectedTracks.iterator();
            while (it.hasNext()) {
                if (audio.mediaId == ((Song) it.next()).mediaId) return true;
            }
        }
        return false;
    }

    /**
     * Runs the same nested scan over the songs loaded for this artist id.
     */
    public static boolean hasSelectedInPlaylist(Context context, long artist) {
        if (artist == 0) return false;
        ArrayList songs = AudioLibrary.loadArtistSongs(context, artist);
        if (songs == null) return false;

        Iterator iterator = songs.iterator();
        while (iterator.hasNext()) {
            Song audio = (Song) iterator.next();
            Iterator it = selectedTracks.iterator();
            while (it.hasNext()) {
                if (audio.mediaId == ((Song) it.next()).mediaId) return true;
            }
        }
        return false;
    }

    public static void removeSelected(Song song) {
        for (int i = 0; i < selectedTracks.size(); i++) {
            // Removes every entry with this mediaId. The i-- keeps the index on the element that
            // shifted down. For example, with [A, A, B] and A: at i=0 it removes one, the list
            // becomes [A, B], i goes to -1 and then back to 0, and it removes the second A,
            // leaving [B].
            if (((Song) selectedTracks.get(i)).mediaId == song.mediaId) {
                selectedTracks.remove(i);
                i--;
            }
        }
    }

    /**
     * Clears the flags and the list. lastId and selectionTarget keep their values.
     */
    public static void reset() {
        loaded = false;
        dirty = false;
        syncing = false;
        selectedTracks.clear();
    }
}
