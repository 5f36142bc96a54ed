/*
 * Refreshes the PlaylistFragment held as the owner's target according to mode. Mode 0 hands a new
 * mode-2 instance to postToMain, which posts it to the main looper; mode 2 and every mode other
 * than 0 call updateButtons directly. The result argument is ignored.
 */
package app.playlist2;

import callbacks.ListCallbacks;
import app.sales.Callback;

public final class RefreshCallback implements Callback {
    public final int mode;
    public final ListCallbacks owner;

    public RefreshCallback(final ListCallbacks owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onComplete(final boolean result) {
        switch (this.mode) {
            case 0: {
                ListCallbacks owner = this.owner;
                ((PlaylistFragment) owner.target).postToMain(new RefreshCallback(owner, 2));
                return;
            }
            case 1: {
                ((PlaylistFragment) this.owner.target).updateButtons();
                return;
            }
            default: {
                ((PlaylistFragment) this.owner.target).updateButtons();
                return;
            }
        }
    }
}
