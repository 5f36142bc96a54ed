package app.widget;

import android.widget.BaseAdapter;

/**
 * Adapter of a ContentListView. During a drag the list asks isDraggable for the touched row,
 * calls startDrag on it, moveItem each time the finger reaches another row, and endDrag at the end.
 * dragPosition is the dragged row, -1 when no drag runs.
 */
public abstract class BaseDragAdapter extends BaseAdapter {
    public int dragPosition = -1;

    public abstract void moveItem(int from, int to);

    public boolean isDraggable(int position) {
        return true;
    }

    public void startDrag(int position) {
        dragPosition = position;
    }

    public void endDrag() {
        dragPosition = -1;
    }
}
