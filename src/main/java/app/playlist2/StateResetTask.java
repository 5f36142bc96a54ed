/*
 * Holds the completion step handed to the background tasks started by ActionClickListener3.
 * PlaylistTask calls applyMode once its database work is done, and applyMode asks the controller
 * to postToUi(4) and then reloads the fragment.
 */
package app.playlist2;

public final class StateResetTask {
    public final MusicListFragment fragment;
    public final MusicTabsFragment controller;
    public final int mode;
    
    public StateResetTask(MusicListFragment fragment, MusicTabsFragment controller, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.controller = controller;
    }

    public final void applyMode() {
        // Every mode, including values without a case, runs the same two steps in the same order:
        // postToUi(4), then fragment.reload().
        switch (this.mode) {
            default: {
                this.controller.postToUi(4);
                this.fragment.reload();
                return;
            }
            case 0: {
                this.controller.postToUi(4);
                this.fragment.reload();
                return;
            }
            case 1: {
                this.controller.postToUi(4);
                this.fragment.reload();
                return;
            }
            case 2: {
                this.controller.postToUi(4);
                this.fragment.reload();
                return;
            }
            case 3: 
        }
        this.controller.postToUi(4);
        this.fragment.reload();
    }
}
