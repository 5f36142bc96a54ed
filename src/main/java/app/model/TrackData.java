package app.model;

import java.io.Serializable;

/**
 * One track of a content: a row of the tracks table, or a track of the server's content list.
 */
public class TrackData implements Serializable {

    public String trackId;
    public String trackCategory;
    public String trackContents;
    public String trackContentsName;
    public String trackTitle;
    public String trackName;
    public String trackSoundName;
    public String trackTextName;
    public String trackTrial;

    // Not stored in the tracks table.
    public String trackSubTitle;
    /** "1": the content of this track is bought. */
    public String flag;
    /** The content's price; null for a free content. */
    public Object price;

    /** A paid track the user owns. */
    public boolean isPurchased() {
        return "1".equals(flag);
    }

    /** Playable: free, bought, or a trial track. */
    public boolean isAvailable() {
        return price == null || isPurchased() || "1".equals(trackTrial);
    }
}
