/*
 * Serializable plain record for one content item: ids, category, texts, thumbnail URL and a
 * selected flag.
 */
package app.contentdetail;

import java.io.Serializable;

public final class ContentEntry implements Serializable {
    public String category;
    public String contentId;
    public String description;
    public String thumbnailUrl;
    public String title;
    public boolean selected;
}
