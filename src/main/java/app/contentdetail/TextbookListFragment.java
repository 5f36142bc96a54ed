/*
 * Shows the categories for the activity's current sale state inside a RootTabFragment, with a
 * header switch between the two states. onCreateView builds the list and posts its setup through
 * refreshList. onResume passes a view label while its gate is open, hands a pending deep link to a
 * worker thread, and otherwise starts a loader through runInBackground. sortByStoreOrder orders
 * and filters Category lists by a comma-separated id list stored for each sale state.
 */
package app.contentdetail;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.billing.sync.RootTabFragment;
import app.bookmarks.TaskRunnable3;
import app.dialogs.AppUtils;
import app.events.store.MultiListener;
import app.link.DeepLinkParser;
import app.menu.TaskRunnable;
import app.model.Category;
import app.sales.Callback;
import app.settings.SettingsClickListener;
import app.util.PlaybackStatus;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class TextbookListFragment extends BaseFragment {
    /**
     * Set true on each view creation; not read in this class.
     */
    public boolean viewCreated = true;
    public ContentsAdapter adapter;
    /**
     * Gate for the label passed in onResume: when true, one label is sent and the flag is cleared.
     * Saved and restored under "send_page_view".
     */
    public boolean pageViewSent = true;
    /**
     * Most recent loader; runInBackground overwrites it on every call.
     */
    public PriorityThread loaderThread;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return null;
        }
        final MainActivity mainActivity = (MainActivity)activity;

        final HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.showSwitch(
                    this.context.getString(R.string.toggle_label_on_sale),
                    this.context.getString(R.string.toggle_label_sold_out),
                    new F1_2(this, mainActivity, 12, false));

            // The switch starts selected when the activity is not on sale.
            headerLayout.setSwitchSelected(!mainActivity.isOnSale);
            headerLayout.setLeftButtonVisibility(View.INVISIBLE);
            mainActivity.setupHeaderRightButton();
        }

        // The label passed here depends on the sale flag and is sent on every view creation,
        // regardless of pageViewSent.
        if (!mainActivity.isOnSale) {
            F1_2.s(this.context).A(activity, "View_販売終了教材", TextbookListFragment.class);
        } else {
            F1_2.s(this.context).A(activity, "View_購入ページ", TextbookListFragment.class);
        }

        this.viewCreated = true;
        final Fragment parentFragment = this.getParentFragment();
        // The header and label are already done when this check fails; without a RootTabFragment
        // parent no view is returned.
        if (parentFragment == null || !(parentFragment instanceof RootTabFragment)) {
            return null;
        }
        final RootTabFragment rootTabFragment = (RootTabFragment)parentFragment;

        final Resources res = this.getResources();

        final LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ContentsAdapter contentsAdapter = new ContentsAdapter();
        contentsAdapter.count = 0;
        // The adapter starts empty and in on-sale mode.
        contentsAdapter.onSale = true;
        contentsAdapter.context = this.context;
        contentsAdapter.resources = this.context.getResources();
        adapter = contentsAdapter;

        final ListView listView = new ListView(this.context);
        listView.setId(R.id.bookListView);
        listView.setBackgroundColor(res.getColor(R.color.gray_1));
        listView.setCacheColorHint(res.getColor(R.color.gray_1));
        final ColorDrawable colorDrawable = new ColorDrawable(res.getColor(R.color.orange_separator));
        listView.setDivider(colorDrawable);
        listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.manage_item_divider_height));
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);

        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listView.setOnItemClickListener(new SettingsClickListener(this, rootTabFragment, 6));
        final MainActivity backActivity = (MainActivity)this.getActivity();
        final boolean[] pageRequested = new boolean[] { false };
        // Kind 0 routes this listener to its onScroll branch, which requests the next page once
        // the last item is visible.
        listView.setOnScrollListener(new InfiniteScrollListener(this, pageRequested, backActivity, 0));

        // getView() is still null while onCreateView runs, so the new layout is passed directly.
        this.refreshList(layout);
        return layout;
    }

    @Override
    public final void onResume() {
        super.onResume();

        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        final MainActivity mainActivity = (MainActivity)activity;

        this.getFragmentManager();
        // Only the first resume while the flag is true passes a label; after that the flag stays
        // false unless state restores it as true.
        if (this.pageViewSent) {
            if (mainActivity.isOnSale) {
                F1_2.s(context).A(activity, context.getString(R.string.title_purchase), TextbookListFragment.class);
            } else {
                F1_2.s(context).A(activity, context.getString(R.string.title_sold_out), TextbookListFragment.class);
            }
            this.pageViewSent = false;
        }

        View view = this.getView();
        if (this.adapter != null && view != null) {
            final ListView listView = (ListView)view.findViewById(R.id.bookListView);
            if (listView != null) {
                final DeepLinkParser parser = DeepLinkParser.DEFAULT;
                // Restart requests with a destination other than 1 are handled here; other page
                // types fall through to the load and leave the parser as it is.
                if (parser.restart && parser.destination != 1) {
                    int destination = parser.destination;
                    String categoryId = parser.category;
                    String contentId = parser.contents;
                    final int pageType = PlaybackStatus.ordinal(destination);
                    switch (pageType) {
                        case 9:
                        case 7:
                        case 6:
                            // For 9, 7 and 6, a category id hands the link and its content id to a
                            // worker thread, skipping both the load and the parser reset; an empty
                            // id just clears the link.
                            if (!TextUtils.isEmpty(categoryId)) {
                                new Thread(new TaskRunnable(this, categoryId, contentId, listView)).start();
                                return;
                            } else {
                                parser.reset();
                                break;
                            }

                        case 5:
                            // This page type is cleared here and the normal load follows.
                            parser.reset();
                            break;
                    }
                }
            }
        }

        // Reached when there is no link, when the link is ignored, or after it has been cleared.
        this.runInBackground(new MultiListener(9, this));
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Only the page-view gate is kept, since the sale state is a field of the activity.
        outState.putBoolean("send_page_view", this.pageViewSent);
    }

    @Override
    public final void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null bundle, as on first creation, keeps the field's default of true.
        if (savedInstanceState != null) {
            this.pageViewSent = savedInstanceState.getBoolean("send_page_view");
        }
    }

    @Override
    public final void refresh() {
        this.refreshList(this.getView());
    }

    /**
     * Starts a new mode-0 thread, which runs the runnable normally, on every call, without
     * checking whether an earlier loader is still alive.
     */
    public final void runInBackground(final Callback callback) {
        (this.loaderThread = new PriorityThread(new TaskRunnable3(this, callback), 0)).start();
    }

    public final void refreshList(final View view) {
        final FragmentActivity activity = this.getActivity();
        // Does nothing without a view or an activity.
        if (view == null || activity == null) {
            return;
        }

        final MainActivity mainActivity = (MainActivity)activity;
        final ListView listView = (ListView)view.findViewById(R.id.bookListView);
        // Posted to the main looper rather than run inline.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable3(this, listView, mainActivity, 8, false));
    }

    public static void sortByStoreOrder(final TextbookListFragment listFragment, final ArrayList list) {
        final MainActivity activity = (MainActivity)listFragment.getActivity();
        if (activity != null) {
            List categoryOrder = null;
            String str3 = activity.isOnSale ? "now_on_sale" : "end_sale";
            // The order key is "store_category_order_key" followed by "now_on_sale" or "end_sale".
            SharedPreferences prefs = u0_2.y(listFragment.context);
            final String csv = prefs.getString("store_category_order_key".concat(str3), null);
            // With no stored value the order stays null: the sort then returns 0 throughout,
            // keeping the input order, and no category is removed.
            if (csv != null) {
                categoryOrder = AppUtils.parseCsvToList(csv);
            }

            // Kind 0 compares Category ids by their position in the order, with unlisted ids
            // first.
            final ListOrderComparator comparator = new ListOrderComparator(0);
            comparator.order = categoryOrder;
            Collections.sort(list, comparator);

            // With an order, categories absent from it are removed, so only listed ones remain, in
            // the stored sequence.
            if (categoryOrder != null) {
                final ListIterator iterator = list.listIterator();
                while (iterator.hasNext()) {
                    final Category category = (Category)iterator.next();
                    if (!categoryOrder.contains(category.categoryId)) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
