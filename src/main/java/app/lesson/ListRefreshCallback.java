/*
 * Whatever mode it was built with, onResult calls updateListView with the fragment's view fetched
 * at call time, so a view recreated after construction is still the one refreshed. The boolean
 * result is ignored.
 */
package app.lesson;

import app.sales.Callback;

// Refreshes the category's list view.
public final class ListRefreshCallback implements Callback {
    public final int mode;
    public final CategoryFragment fragment;

    public ListRefreshCallback(CategoryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean z) {
        // All four branches are identical, so neither the mode nor the flag changes the outcome.
        switch (this.mode) {
            case 0:
                {
                    CategoryFragment fragment = this.fragment;
                    fragment.updateListView(fragment.getView());
                    return;
                }
            case 1:
                {
                    CategoryFragment fragment = this.fragment;
                    fragment.updateListView(fragment.getView());
                    return;
                }
            case 2:
                {
                    CategoryFragment fragment = this.fragment;
                    fragment.updateListView(fragment.getView());
                    return;
                }
            default:
                {
                    CategoryFragment fragment = this.fragment;
                    fragment.updateListView(fragment.getView());
                    return;
                }
        }
    }
}
