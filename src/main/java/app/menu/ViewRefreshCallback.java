/*
 * Callback that redraws the given PlaylistFragment2's list from its current view when refreshState
 * runs.
 */
package app.menu;

import app.sales.Callback;

public final class ViewRefreshCallback implements Callback {
    public final int mode;
    public final PlaylistFragment2 target;

    public ViewRefreshCallback(PlaylistFragment2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void refreshState(boolean updateUi) {
        // All three branches make the same refresh call, so neither the mode nor the flag changes
        // the result.
        switch (this.mode) {
            case 0:
                target.refreshList(target.getView());
                break;
            case 1:
                target.refreshList(target.getView());
                break;
            default: {
                target.refreshList(target.getView());
                break;
            }
        }
    }
}
