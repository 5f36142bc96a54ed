package callbacks;

import app.dragsort.DragCallback;
import app.widget.ContentListView;

/**
 * Row-handle callbacks of a list, chosen by kind: 4 is the playlist screen's list (target), which
 * a touch on a row's handle makes draggable. owner is the activity of the list.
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
        if (this.kind == 4) {
            ((ContentListView) this.target).setDragable(true);
        }
    }

    @Override
    public void clearState() {
    }
}
