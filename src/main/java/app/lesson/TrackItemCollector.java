/*
 * Turns each TrackData it is handed into a new ContentEntry and appends it to the list given at
 * construction. Every entry is stamped with the content id the collector was built with.
 */
package app.lesson;

import app.bookmarks.ContentEntry;
import app.model.TrackData;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class TrackItemCollector implements Consumer {
    public final String contentId;
    public final ArrayList items;
    public TrackItemCollector(String contentId, ArrayList items) {
        super();
        this.contentId = contentId;
        this.items = items;
    }

    @Override
    public void accept(Object item) {
        // Any item that is not a TrackData makes this cast throw ClassCastException.
        TrackData trackData = (TrackData) item;
        ContentEntry entry = new ContentEntry();
        // title and categoryId both get the track category, and artist and localPath both get the
        // contents name.
        entry.title = entry.categoryId = trackData.trackCategory;
        entry.contentId = trackData.trackContents;
        // subtitleUrl takes the collector's content id, not a field of the track.
        entry.subtitleUrl = this.contentId;
        entry.artist = entry.localPath = trackData.trackContentsName;
        entry.trackTitle = trackData.trackTitle;
        entry.trackNumber = trackData.trackName;
        entry.checksum = trackData.trackTextName;
        entry.lastModified = trackData.trackSoundName;
        entry.trackId = trackData.trackId;
        entry.pendingDelete = false;
        this.items.add(entry);
    }
}
