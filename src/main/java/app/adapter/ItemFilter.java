package app.adapter;

import java.util.Objects;
import java.util.function.Predicate;

import app.bookmarks.ContentEntry;
import app.model.PurchaseItem;
import app.model.TrackData;

/**
 * Predicate chosen by kind, and the tested object must have the type that kind expects. 0:
 * TrackData trial "1". 1: ContentEntry description "1". 2 to 4: PurchaseItem type 1 to 3. Any other
 * kind: TrackData.isAvailable.
 */
public final class ItemFilter implements Predicate {
    public final int kind;

    public ItemFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object object) {
        switch (kind) {
            case 0:
                return Objects.equals(((TrackData) object).trackTrial, "1");
            case 1:
                return Objects.equals(((ContentEntry) object).description, "1");
            case 2:
                return ((PurchaseItem) object).purchaseStatus == 1;
            case 3:
                return ((PurchaseItem) object).purchaseStatus == 2;
            case 4:
                return ((PurchaseItem) object).purchaseStatus == 3;
            default:
                return ((TrackData) object).isAvailable();
        }
    }
}
