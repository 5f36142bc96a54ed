/*
 * Matches ContentEntry objects whose trackId equals expectedKey, for use where a Predicate is
 * taken, such as filtering or removal.
 */
package app.menu;

import app.bookmarks.ContentEntry;

import java.util.Objects;
import java.util.function.Predicate;

public final class KeyMatchPredicate implements Predicate {
    public final int matchMode;
    public final String expectedKey;

    public KeyMatchPredicate(String expectedKey, int matchMode) {
        this.matchMode = matchMode;
        this.expectedKey = expectedKey;
    }

    @Override
    public final boolean test(Object songEntryObject) {
        int matchMode = this.matchMode;
        ContentEntry songEntry = (ContentEntry) songEntryObject;

        // Every matchMode takes the default branch. Objects.equals makes a null trackId match only
        // a null key, and an argument that is not a ContentEntry throws ClassCastException.
        switch (matchMode) {
            default: {
                return Objects.equals(songEntry.trackId, expectedKey);
            }
        }
    }
}
