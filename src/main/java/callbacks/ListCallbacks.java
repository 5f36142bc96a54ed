package callbacks;

import app.dragsort.DragCallback;
import app.widget.ContentListView;

/**
 * Row-handle callbacks of a list, chosen by kind: 4 is the playlist screen's list (target), 6 the
 * music list's, which a touch on a row's handle makes draggable. owner is the activity (4) or the
 * header (6) of the list.
 */
public final class ListCallbacks implements DragCallback {
    public final Object target;
    public final int kind;
    public final Object owner;

    public ListCallbacks(Object target, int kind, Object owner) {
        this.target = target;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void enableDrag() {
        if (this.kind == 4 || this.kind == 6) {
            ((ContentListView) this.target).setDragable(true);
        }
    }

    @Override
    public void clearState() {
    }
}
