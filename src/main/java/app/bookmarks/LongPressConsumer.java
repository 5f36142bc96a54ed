/*
 * Long-click listener that consumes every long press: both mode values return true, so the view's
 * default long-click handling never runs.
 */
package app.bookmarks;

import android.view.View;

public final class LongPressConsumer implements View.OnLongClickListener {

    public final int mode;

    public LongPressConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (mode == 0) {
            //noinspection ConstantConditions
            return true;
        } else {
            //noinspection ConstantConditions
            return true;
        }
    }
}
