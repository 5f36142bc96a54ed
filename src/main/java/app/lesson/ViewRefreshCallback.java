/*
 * Posted through LibraryFragment.runOnUiThread. Mode 0 comes from handleBack, 1 from refresh, 2
 * from onUserVisibleChanged and 3 from setRefreshing, while 4 is installed as the adapter's
 * onSelectionChange. Each mode calls resetScroll on the fragment's current view.
 */
package app.lesson;

import app.sales.Callback;

// Refreshes the library list; mode 0 also scrolls back to the top.
public final class ViewRefreshCallback implements Callback {
    public final int mode;
    public final LibraryFragment fragment;

    public ViewRefreshCallback(LibraryFragment libraryFragment, int mode) {
        this.mode = mode;
        this.fragment = libraryFragment;
    }

    @Override
    public void onResult(boolean z) {
        // Only mode 0 passes true, where u0_2.N decides between row 0 and row 1; modes 1, 2, 3, 4
        // and any other mode only refresh.
        switch (this.mode) {
            case 0:
                {
                    LibraryFragment fragment = this.fragment;
                    fragment.resetScroll(fragment.getView(), true);
                    return;
                }
            case 1:
                {
                    LibraryFragment fragment = this.fragment;
                    fragment.resetScroll(fragment.getView(), false);
                    return;
                }
            case 2:
                {
                    LibraryFragment fragment = this.fragment;
                    fragment.resetScroll(fragment.getView(), false);
                    return;
                }
            default:
                {
                    LibraryFragment fragment = this.fragment;
                    fragment.resetScroll(fragment.getView(), false);
                    return;
                }
        }
    }
}
