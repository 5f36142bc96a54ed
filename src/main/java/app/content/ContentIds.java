package app.content;

import android.content.Context;

import app.database.ContentsDatabase;
import app.model.ContentItem;

/**
 * Lookups of stored contents by id.
 */
public final class ContentIds {

    /** The category id stored for the content, or null when the content is not stored. */
    public static String categoryOf(Context context, String contentId) {
        ContentItem item = ContentsDatabase.getContentsDatabase(context).getContent(contentId, null);
        return item == null ? null : item.contentsCategory;
    }
}
