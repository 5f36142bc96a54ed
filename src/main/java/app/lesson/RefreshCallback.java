/*
 * In mode 0 it serves as the result of the storage permission request in
 * LibraryFragment.onNegativeAction. Modes 1 and 2 are posted refreshes that call resetScroll on
 * the current view, with false and true respectively.
 */
package app.lesson;

import app.dialogs.AppUtils;
import app.sales.Callback;
import app.ui.Listener;

// Mode 0 reloads the library once the storage permission was granted; the other modes
// refresh the list view.
public final class RefreshCallback implements Listener, Callback {
    public final int mode;
    public final LibraryFragment fragment;

    public RefreshCallback(LibraryFragment libraryFragment, int mode) {
        this.mode = mode;
        this.fragment = libraryFragment;
    }

    @Override
    public final void onResult(boolean z) {
        switch (this.mode) {
            case 0:
                // A denied permission (false) does nothing.
                if (z) {
                    LibraryFragment fragment = this.fragment;
                    // If the joined selected ids equal lastKey, reloadLibrary gets false; any
                    // difference, such as a reordered selection, gets true.
                    if (AppUtils.joinStrings(fragment.adapter.getSelectedIds()).equals(fragment.lastKey)) {
                        LibraryFragment.reloadLibrary(fragment, false);
                    } else {
                        LibraryFragment.reloadLibrary(fragment, true);
                    }
                }
                return;
            case 1:
                {
                    LibraryFragment fragment = this.fragment;
                    fragment.resetScroll(fragment.getView(), false);
                    return;
                }
            // Mode 2, and any mode other than 0 and 1, resets the scroll with true.
            default:
                {
                    LibraryFragment fragment = this.fragment;
                    fragment.resetScroll(fragment.getView(), true);
                    return;
                }
        }
    }
}
