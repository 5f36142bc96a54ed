package app.lesson;

import app.model.Category;
import app.model.ContentItem;

/**
 * One row of the library list: a header (title set), a category row (category set, empty
 * title), the last-played content row (content set), or the restore-purchases row (isInfo).
 * selectable rows can be checked in selection mode.
 */
public final class CategoryEntry {
    public Category category;
    public ContentItem content;
    public String title;
    public boolean checked;
    public boolean selectable;
    public boolean isHeader;
    public boolean isTitle;
    public boolean isInfo;
    public String imageUrl;
    public String latestContentId;
}
