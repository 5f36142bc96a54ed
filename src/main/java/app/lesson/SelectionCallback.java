/*
 * Mode 0 treats savedPosition -1 as "nothing pending" and replays the stored tap only on a
 * positive result. Other modes call updateListView on the fragment's current view and ignore the
 * flag.
 */
package app.lesson;

import app.sales.Callback;
import app.ui.Listener;

// Mode 0 reopens the item that was tapped before the confirmation; other modes refresh the list.
public final class SelectionCallback implements Listener, Callback {
    public final int mode;
    public final CategoryFragment owner;

    public SelectionCallback(CategoryFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void onResult(boolean z) {
        switch (this.mode) {
            case 0:
                // A negative result leaves savedPosition as it is, so a later positive result can
                // still replay it.
                if (z) {
                    CategoryFragment owner = this.owner;
                    int savedPosition = owner.savedPosition;
                    if (savedPosition != -1) {
                        CategoryFragment.onItemClicked(owner, savedPosition);
                        // Reset after the replay, so a second positive result does not open the
                        // item again.
                        owner.savedPosition = -1;
                    }
                }
                return;
            default:
                {
                    CategoryFragment owner = this.owner;
                    owner.updateListView(owner.getView());
                    return;
                }
        }
    }
}
