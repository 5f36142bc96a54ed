/*
 * Reacts to a boolean change callback by refreshing the owning PlaylistFragment's buttons against
 * that fragment's current view.
 */
package app.menu;

import android.view.View;

import app.sales.Callback;

public final class CheckedChangeListener implements Callback {
    public final int kind;
    public final PlaylistFragment owner;

    public CheckedChangeListener(PlaylistFragment playlistFragment, int kind) {
        this.kind = kind;
        owner = playlistFragment;
    }

    @Override
    public final void onChanged(boolean value) {
        View view;
        // Every kind and either value take the default branch.
        switch (kind) {
            default: {
                view = owner.getView();
                owner.updateButtons(view);
                return;
            }
        }
    }
}
