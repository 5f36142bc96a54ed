/*
 * Serializable list of ContentEntry items with a selected index and a sort mode, plus a lookup by
 * content id.
 */
package app.contentdetail;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class ContentList implements Serializable {
    public final ArrayList<ContentEntry> items = new ArrayList<>();
    /**
     * Starts at 1, not 0.
     */
    public int selectedIndex = 1;
    public int sortMode = 0;

    /**
     * Linear scan that returns true on the first entry whose non-empty contentId equals the
     * argument; a null or empty argument returns false at once.
     */
    public final boolean containsContentId(String contentId) {
        if (!TextUtils.isEmpty(contentId)) {
            Iterator<ContentEntry> it = items.iterator();
            while (it.hasNext()) {
                ContentEntry entry = it.next();
                if (!TextUtils.isEmpty(entry.contentId) && entry.contentId.equals(contentId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
