/*
 * Adapts a ContentListView to DragCallback: enableDrag always turns dragging on for the target,
 * and clearState does nothing, whatever the mode.
 */
package app.menu;

import app.widget.ContentListView;
import app.dragsort.DragCallback;

public final class DragEnabler implements DragCallback {

    public final ContentListView target;
    public final int mode;

    public DragEnabler(ContentListView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void noOp() {
    }

    private void noOpAlternate() {
    }

    private void noOpFallback() {
    }

    /**
     * The mode is never consulted, so every value reaches setDragable(true).
     */
    @Override
    public final void enableDrag() {
        switch (this.mode) {
            case 0:
            case 1:
            default:
                this.target.setDragable(true);
                return;
        }
    }

    @Override
    public final void clearState() {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            default:
                return;
        }
    }
}
