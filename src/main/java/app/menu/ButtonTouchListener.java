/*
 * Serves as one touch listener for five drag-capable adapters and picks the adapter type by kind:
 * 0 is app.menu.PlaylistAdapter, 1 is SongAdapter, 2 is SelectionListAdapter, 3 is
 * ContentListAdapter, and any other value is app.playlist2.PlaylistAdapter. The owner is cast on
 * each touch, so a kind paired with the wrong adapter throws ClassCastException. A press starts
 * dragging through the adapter's listener or helper, and every path returns false, so the touch is
 * never consumed.
 */
package app.menu;

import android.view.MotionEvent;
import android.view.View;

import app.lesson.ContentListAdapter;
import app.lesson.SelectionListAdapter;
import app.widget.BaseDragAdapter;

public final class ButtonTouchListener implements View.OnTouchListener {
    /**
     * Selects the switch branch and must match the runtime class of owner.
     */
    public final int kind;
    public final BaseDragAdapter owner;

    public ButtonTouchListener(BaseDragAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Each branch returns false, which leaves the event to the view's own handling and to its
        // parents.
        switch (kind) {
            case 0: {
                PlaylistAdapter adapter = (PlaylistAdapter) owner;
                if (adapter.actionListener == null) {
                    return false;
                }
                int action = event.getAction();
                // Only ACTION_DOWN calls enableDrag(). Moves and other actions are ignored.
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    adapter.actionListener.enableDrag();
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    adapter.actionListener.getClass();
                }
                return false;
            }

            case 1: {
                SongAdapter adapter = (SongAdapter) owner;
                if (adapter.actionListener == null) {
                    return false;
                }
                int action = event.getAction();
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    adapter.actionListener.enableDrag();
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    adapter.actionListener.getClass();
                }
                return false;
            }

            case 2: {
                SelectionListAdapter adapter = (SelectionListAdapter) owner;
                // Kind 2 reacts only to ACTION_DOWN, and only when bottomBar is set; it then calls
                // bottomBar's b method.
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && adapter.bottomBar != null) {
                    adapter.bottomBar.b();
                }
                return false;
            }

            case 3: {
                ContentListAdapter adapter = (ContentListAdapter) owner;
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && adapter.selectionHelper != null) {
                    adapter.selectionHelper.enableDrag();
                }
                return false;
            }

            default: {
                app.playlist2.PlaylistAdapter adapter = (app.playlist2.PlaylistAdapter) owner;
                if (adapter.listener == null) {
                    return false;
                }
                // Unlike kinds 0 and 1, this branch calls clearState() on ACTION_UP or
                // ACTION_CANCEL, so each press is paired with a reset.
                int action = event.getAction();
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    adapter.listener.enableDrag();
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    adapter.listener.clearState();
                }
                return false;
            }
        }
    }
}
