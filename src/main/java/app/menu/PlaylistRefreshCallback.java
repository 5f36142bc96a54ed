/*
 * Callback that redraws a PlaylistFragment2's list from its current view each time refreshState is
 * called, whatever the mode or the flag passed.
 */
package app.menu;

import app.sales.Callback;

public final class PlaylistRefreshCallback implements Callback {
    public final int mode;
    public final PlaylistFragment2 target;

    public PlaylistRefreshCallback(PlaylistFragment2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void refreshState(boolean updateUi) {
        switch (mode) {
            case 0:
                target.refreshList(target.getView());
                break;
            default:
                target.refreshList(target.getView());
                break;
        }
    }
}
