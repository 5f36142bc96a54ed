/*
 * Accepts every ContentEntry when includeAll is set. Otherwise, with onlyFlagged set, it accepts
 * only entries whose description is "1", and with both flags false it accepts none.
 */
package app.menu;

import app.bookmarks.ContentEntry;

import java.util.Objects;
import java.util.function.Predicate;

public final class SelectableFilter implements Predicate<ContentEntry> {
    public final boolean includeAll;
    public final boolean onlyFlagged;

    public SelectableFilter(boolean includeAll, boolean onlyFlagged) {
        this.includeAll = includeAll;
        this.onlyFlagged = onlyFlagged;
    }

    @Override
    public final boolean test(ContentEntry songEntry) {
        if (includeAll) {
            return true;
        }
        if (onlyFlagged) {
            // Objects.equals lets a null description fail the test without throwing.
            return Objects.equals(songEntry.description,  "1" );
        }
        return false;
    }
}
