package app.model;

/**
 * One saved bookmark: a row of the bookmark table.
 */
public class Bookmark {

    public int bookmarkId;
    public String contentId;
    public String trackId;
    public String trackNumber;
    public String contentTitle;
    public String trackTitle;
    /** Position in the track, ms. */
    public long saveTime;
    public String title;
    /** Marker offset on the seek bar. */
    public int savePosition;
    public String categoryTitle;
    public String subCategoryTitle;
    /** Creation time, ms as text. */
    public String createAt;
    /** Selected in the list. */
    public boolean selected;
}
