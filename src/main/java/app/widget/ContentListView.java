package app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.task.TaskRunnable;

/**
 * ListView whose rows can be reordered by dragging. A row's handle calls setDragable(true) on
 * touch-down; the next move then starts a drag on the touched row, and the row follows the finger
 * until it is lifted. While pending holds the last touch, TaskRunnable kind 20 updates the rows and
 * scrolls near the edges every 50 ms.
 */
public class ContentListView extends ListView {
    public BaseAdapter adapter;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Object pending;
    private boolean dragable;

    public ContentListView(Context context) {
        super(context);
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (BaseAdapter) adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The handle's touch listener runs after this and enables the drag again.
            dragable = false;
        } else if (dragable && pending == null && adapter instanceof BaseDragAdapter) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            BaseDragAdapter dragAdapter = (BaseDragAdapter) adapter;
            if (position != INVALID_POSITION && dragAdapter.isDraggable(position)) {
                dragAdapter.startDrag(position);
                pending = MotionEvent.obtain(event);
                handler.post(new TaskRunnable(20, this));
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pending == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            pending = MotionEvent.obtain(event);
            updateItems(this, pending);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pending = null;
            dragable = false;
            ((BaseDragAdapter) adapter).endDrag();
            adapter.notifyDataSetChanged();
            invalidateViews();
        }
        return true;
    }

    /**
     * Moves the dragged row to the row under the touch, and scrolls when the touch is in the top or
     * bottom eighth of the list.
     */
    public static void updateItems(ContentListView view, Object pending) {
        MotionEvent event = (MotionEvent) pending;
        BaseDragAdapter dragAdapter = (BaseDragAdapter) view.adapter;
        int y = (int) event.getY();
        int position = view.pointToPosition((int) event.getX(), y);
        if (position != INVALID_POSITION && dragAdapter.dragPosition != -1 && position != dragAdapter.dragPosition
                && dragAdapter.isDraggable(position)) {
            dragAdapter.moveItem(dragAdapter.dragPosition, position);
            dragAdapter.notifyDataSetChanged();
        }
        int edge = view.getHeight() / 8;
        if (y < edge) {
            view.smoothScrollBy(-edge / 2, 50);
        } else if (y > view.getHeight() - edge) {
            view.smoothScrollBy(edge / 2, 50);
        }
    }
}
