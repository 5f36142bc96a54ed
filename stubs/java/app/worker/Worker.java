package app.worker;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stand-in: androidx ViewDragHelper as the copied sheet behaviour branches call it (a settling
 * check and the drag state); the work is handed on to the helper.
 */
public class Worker {
    public final ViewDragHelper helper;

    public Worker(ViewDragHelper helper) {
        this.helper = helper;
    }

    /** True while the helper is still settling a view. */
    public boolean isRunning() {
        return this.helper.continueSettling(true);
    }

    public boolean isActive() {
        return isRunning();
    }

    /** Sets the drag state; idle (0) stops a drag or settle in progress. */
    public void execute(int state) {
        if (state == ViewDragHelper.STATE_IDLE) {
            this.helper.abort();
        }
    }
}
