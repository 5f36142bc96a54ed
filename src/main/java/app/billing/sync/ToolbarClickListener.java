/*
 * Handles two toolbar buttons of the main activity, chosen by mode. Mode 0 acts as back: when the
 * current tab shows a CategoryFragment it first runs RESTORE_EC, then lets the tab handle back.
 * Any other mode marks the playlist sync dirty, empties its pending and removed track lists, and
 * moves to the PLAY_LIST tab through the shared MOVE_TAB action.
 */
package app.billing.sync;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.lesson.CategoryFragment;
import app.menu.PlaylistSync;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class ToolbarClickListener implements View.OnClickListener
{
    public final int mode;
    public final MainActivity activity;

    public ToolbarClickListener(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            default: {
                final MainActivity activity = this.activity;
                // The sync state is reset before the tab move, so the tab change sees dirty set
                // and both track lists empty.
                PlaylistSync.dirty = true;
                PlaylistSync.pendingTracks.clear();
                PlaylistSync.removedTracks.clear();
                final NavigationAction move_TAB = MenuAction.MOVE_TAB;
                // The target tab is set on the shared action before execute reads it.
                move_TAB.tab = TabType.PLAY_LIST;
                move_TAB.execute(activity);
                break;
            }
            case 0: {
                final MainActivity activity2 = this.activity;
                final RootTabFragment currentTabFragment = activity2.getCurrentTabFragment();
                if (currentTabFragment != null) {
                    final Fragment currentFragment = currentTabFragment.getCurrentFragment();
                    if (currentFragment != null && currentFragment instanceof CategoryFragment) {
                        MenuAction.RESTORE_EC.restore(activity2);
                    }
                    // Back is still passed on after the restore runs, and its result is ignored.
                    currentTabFragment.handleBackPressed();
                }
                break;
            }
        }
    }
}
