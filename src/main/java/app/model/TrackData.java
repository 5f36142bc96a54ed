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
    public String artist;
    /** "1": flagged. */
    public String flag;
    /** Null for a free track. */
    public Object price;

    /** A paid track the user owns. */
    public boolean isPurchased() {
        return "1".equals(flag);
    }

    /** Playable without a purchase: free or trial. */
    public boolean isAvailable() {
        return price == null || "1".equals(trackTrial);
    }
}
