/*
 * Scroll listener shared by both list fragments; it asks for the next page once the last row is
 * reached. Kind 0 means a TextbookListFragment and is handled in onScroll, while any other kind
 * means a CategoryTextbookFragment and is handled in onScrollStateChanged. The one-element
 * pageRequested array belongs to the fragment that created the listener, and a stored flag for
 * each sale state, true by default, can suppress the request.
 */
package app.contentdetail;

import android.content.Context;
import android.widget.AbsListView;

import com.google.android.gms.internal.play_billing.u0_2;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

import library.version.ContentAdapter;

import app.base.BaseFragment;
import app.events.store.MultiListener;

public final class InfiniteScrollListener implements AbsListView.OnScrollListener {
    public final int kind;
    public final BaseFragment fragment;
    /**
     * Shared with the creating fragment; once it is true, this listener makes no further request.
     */
    public final boolean[] pageRequested;
    public final MainActivity activity;

    public InfiniteScrollListener(BaseFragment fragment, boolean[] pageRequested, MainActivity activity, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.pageRequested = pageRequested;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (kind) {
            case 0:
                return;
            default:
                int lastVisiblePosition = view.getLastVisiblePosition();
                CategoryTextbookFragment categoryFragment = (CategoryTextbookFragment) fragment;
                // Checked on each scroll state change: the last visible position must equal the
                // adapter's final index, count - 1.
                if (lastVisiblePosition == categoryFragment.adapter.count - 1 && !pageRequested[0]) {
                    // Set before the preference check, so a false preference still leaves it set.
                    pageRequested[0] = true;
                    Context context = categoryFragment.context;
                    String categoryId = categoryFragment.categoryId;
                    String isOnSaleStr = activity.isOnSale ? "now_on_sale" : "end_sale";
                    // For category "C1" while on sale, the key is
                    // "requested_content_next_page_C1now_on_sale"; a missing key reads as true.
                    boolean requestNextPage = u0_2.G(context).getBoolean("requested_content_next_page_" + categoryId + isOnSaleStr, true);
                    if (!requestNextPage) {
                        return;
                    }
                    categoryFragment.runInBackground(new MultiListener(12, this));
                }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (kind) {
            case 0:
                TextbookListFragment listFragment = (TextbookListFragment) fragment;
                // The sum equals totalItemCount exactly when the last item is on screen; an empty
                // list, where 0 + 0 == 0, also matches.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !pageRequested[0]) {
                    pageRequested[0] = true;
                    // The flag is set before this null check, so without an activity it stays set
                    // and no request is made.
                    if (activity != null) {
                        Context context = listFragment.context;
                        String isOnSaleStr = activity.isOnSale ? "now_on_sale" : "end_sale";
                        // The key is "requested_next_page_now_on_sale" or
                        // "requested_next_page_end_sale".
                        boolean requestNextPage = u0_2.G(context).getBoolean("requested_next_page_".concat(isOnSaleStr), true);
                        if (requestNextPage) {
                            listFragment.runInBackground(new ContentAdapter(12, this));
                        }
                    }
                }
                return;
            default:
                return;
        }
    }

    private final void handleScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private final void handleScrollState(AbsListView view, int scrollState) {

    }
}
