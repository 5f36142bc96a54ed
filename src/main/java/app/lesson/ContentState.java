/*
 * Per-row list state: the content item, its check flag and its display flags.
 */
package app.lesson;

import app.model.ContentItem;

public final class ContentState {
    public boolean checked;
    public ContentItem content;
    public boolean locked;
    public boolean selectable;
    public boolean streamable;
    public String summary;
}
