/*
 * Runs after a fragment load finishes, with index choosing the follow-up; the success flag is
 * ignored. Index 1 reloads, then updates the header. Index 4 updates the header and reloads only
 * in musicMode 4. Index 5 clears syncing, then reloads and updates the header. Every other index,
 * including 0 (through the code after the switch) and the 7 used for sort type, only updates the
 * header.
 */
package app.playlist2;

import app.sales.Callback;

public final class RefreshCallback2 implements Callback {
    public final MusicListFragment fragment;
    public final int index;
    
    public RefreshCallback2(MusicListFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(boolean success) {
        switch (this.index) {
            default: {
                this.fragment.updateHeader();
                return;
            }
            case 6: {
                this.fragment.updateHeader();
                return;
            }
            case 5: {
                MusicListFragment fragment = this.fragment;
                // Cleared before reload, so code run by the reload already sees syncing off.
                MusicSelection.syncing = false;
                fragment.reload();
                fragment.updateHeader();
                return;
            }
            case 4: {
                MusicListFragment fragment = this.fragment;
                fragment.updateHeader();
                if (fragment.musicMode != 4) return;
                fragment.reload();
                return;
            }
            case 3: {
                this.fragment.updateHeader();
                return;
            }
            case 2: {
                this.fragment.updateHeader();
                return;
            }
            case 1: {
                MusicListFragment fragment = this.fragment;
                fragment.reload();
                fragment.updateHeader();
                return;
            }
            case 0:
        }
        this.fragment.updateHeader();
    }

}
