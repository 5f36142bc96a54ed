/*
 * Shows the items of one category as a titled list inside a RootTabFragment parent, backed by a
 * DetailAdapter. onCreateView builds the title label and the list, then refreshList posts the list
 * setup to the main looper. onResume first acts on any pending DeepLinkParser.DEFAULT request and
 * otherwise calls runInBackground, which fills the title from the category store and starts a
 * loader thread only when no earlier one is still alive. The category id comes from the arguments
 * and, after a restore, from saved state, while sortByCategory orders and filters items by a
 * stored id list chosen by the activity's isOnSale flag.
 */
package app.contentdetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.billing.sync.RootTabFragment;
import app.bookmarks.TaskRunnable3;
import app.ui.UiRunnable;
import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.dialogs.AppUtils;
import app.link.DeepLinkParser;
import app.menu.ContentItemClickListener;
import app.menu.TaskRunnable;
import app.model.Category;
import app.model.ContentItem;
import app.sales.Callback;
import app.util.PlaybackStatus;
import app.text.StringUtils;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

import library.version.ContentAdapter;

public class CategoryTextbookFragment extends BaseFragment {
    /**
     * Set true on each view creation and whenever onResume sees a deep link flip the activity's
     * sale state; it is not read in this class.
     */
    public boolean needsReload = true;
    public DetailAdapter adapter;
    /**
     * Key into the category store and the value that deep-link categories must match; read from
     * the arguments in onCreateView, then replaced by the saved value in onViewStateRestored,
     * which runs later.
     */
    public String categoryId;
    /**
     * Cached title text: the category's name followed directly by its subtitle. A null value makes
     * runInBackground look it up again, which is why a sale-state flip clears it.
     */
    public String categoryName;
    /**
     * Saved and restored under "send_page_view"; onResume sets it true when the sale state flips.
     */
    public boolean sendPageView = true;
    /**
     * Latest loader started by runInBackground; a new one is started only when this is null or has
     * finished.
     */
    public PriorityThread loaderThread;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Without an activity no view is created and the caller gets null.
        if (activity == null) {
            return null;
        }
        final MainActivity mainActivity = (MainActivity)activity;

        final Bundle arguments = this.getArguments();
        // Fresh instances take the id from their arguments; a missing key leaves null, and
        // runInBackground then skips the name lookup.
        if (arguments != null) {
            this.categoryId = arguments.getString("category_id");
        }

        final HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setTitle(this.context.getString(R.string.title_textbook_list));
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }

        this.needsReload = true;

        // Passes one of two view labels, chosen by the activity's sale flag, together with this
        // class.
        if (mainActivity.isOnSale) {
            F1_2.s(this.context).A(activity, "View_教材リスト（購入ページ）", CategoryTextbookFragment.class);
        } else if (!mainActivity.isOnSale) {
            F1_2.s(this.context).A(activity, "View_教材リスト（販売終了）", CategoryTextbookFragment.class);
        }

        final FragmentActivity activity2 = this.getActivity();
        final Fragment parentFragment = this.getParentFragment();
        // The header is already set up when this check fails; the click listener needs a
        // MainActivity and a RootTabFragment parent, so without them no view is returned.
        if (activity2 == null || !(activity2 instanceof MainActivity) || parentFragment == null || !(parentFragment instanceof RootTabFragment)) {
            return null;
        }
        final MainActivity mainActivity2 = (MainActivity)activity2;
        final RootTabFragment rootTabFragment = (RootTabFragment)parentFragment;

        final Resources res = this.getResources();
        ContentsDatabase.getContentsDatabase(this.context);

        final LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView label = new TextView(this.context);
        // runInBackground finds this label by its id to show the category name, so the id must
        // stay unique in this layout.
        label.setId(R.id.pickupTitle);
        label.setBackgroundColor(res.getColor(R.color.title_header_background));
        label.setTextColor(res.getColor(R.color.white));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is used as is, with
        // no second scaling.
        label.setTextSize(0, res.getDimensionPixelSize(R.dimen.dimen_content_title_text_size));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(res.getDimensionPixelSize(R.dimen.dimen_title_label_padding), 0, res.getDimensionPixelSize(R.dimen.dimen_title_label_padding), 0);
        AppUtils.applyTextViewTypeface(label);
        layout.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Context adapterContext = this.context;
        final DetailAdapter detailAdapter = new DetailAdapter();
        detailAdapter.today = 0;
        detailAdapter.count = 0;
        detailAdapter.items = new ArrayList<>();
        detailAdapter.headerItems = new ArrayList<>();
        detailAdapter.sectionItems = new ArrayList<>();
        detailAdapter.footerItems = new ArrayList<>();
        detailAdapter.pendingItems = new ArrayList<>();
        // The adapter starts empty and not loading, assumes further pages exist, and has nothing
        // selected.
        detailAdapter.loading = false;
        detailAdapter.hasNext = true;
        detailAdapter.selectedItem = null;
        detailAdapter.context = adapterContext;
        detailAdapter.resources = adapterContext.getResources();
        // today's date as a number
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Months and days of 10 or more are appended as they are, so 25 November 2024 gives
        // 20241125; smaller values go through StringUtils.concat with "0".
        detailAdapter.today = Integer.parseInt(year + (month < 10 ? StringUtils.concat(month, "0") : String.valueOf(month))
                + (day < 10 ? StringUtils.concat(day, "0") : String.valueOf(day)));
        detailAdapter.inflater = (LayoutInflater) adapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = detailAdapter;
        ContentList host = mainActivity2.fragmentHost;
        // The host is written under the adapter's monitor, the same lock refresh holds when it
        // swaps in a new host.
        synchronized (detailAdapter) {
            detailAdapter.host = host;
        }

        final ListView listView = new ListView(this.context);
        // onResume and refreshList look the list up by this id.
        listView.setId(R.id.bookListView);
        listView.setBackgroundColor(res.getColor(R.color.gray_1));
        listView.setCacheColorHint(res.getColor(R.color.gray_1));
        final ColorDrawable colorDrawable = new ColorDrawable(res.getColor(R.color.orange_separator));
        listView.setDivider(colorDrawable);
        listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.manage_item_divider_height));
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);

        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new ContentItemClickListener(this, mainActivity2, rootTabFragment));
        // A one-element array lets the scroll listener set a flag shared by reference. Kind 1
        // routes the listener to its category branch, which loads more once the last row is
        // reached.
        boolean[] pageRequested = new boolean[] { false };
        listView.setOnScrollListener(new InfiniteScrollListener(this, pageRequested, mainActivity2, 1));
        // getView() is still null while onCreateView runs, so the new layout is passed directly.
        this.refreshList(layout);
        return layout;
    }

    @Override
    public final void onResume() {
        super.onResume();

        final Fragment parentFragment = this.getParentFragment();
        View view = this.getView();

        // Deep links are handled only once the adapter, the view and a RootTabFragment parent
        // exist; otherwise onResume goes straight to loading.
        if (this.adapter != null && view != null && parentFragment != null) {
            if (parentFragment instanceof RootTabFragment) {
                final RootTabFragment rootTabFragment = (RootTabFragment)parentFragment;
                final ListView listView = (ListView)view.findViewById(R.id.bookListView);
                if (listView != null) {
                    final DeepLinkParser parser = DeepLinkParser.DEFAULT;
                    // A link is ignored when restart is unset or the destination is 1. Page types
                    // other than the cases below fall through to the load and leave the parser as
                    // it is.
                    if (parser.restart && parser.destination != 1) {
                        int destination = parser.destination;
                        String categoryId = parser.category;
                        String contentId = parser.contents;
                        final int pageType = PlaybackStatus.ordinal(destination);
                        switch (pageType) {
                            case 9:
                            case 7:
                                final FragmentActivity activity = this.getActivity();
                                if (!TextUtils.isEmpty(contentId) && activity != null) {
                                    final MainActivity mainActivity = (MainActivity)activity;
                                    // When the database returns null for the content id under
                                    // "now_on_sale", the activity switches to sold-out mode; a
                                    // found entry switches it to on-sale. Either flip resets the
                                    // page-view flag, requests a reload and drops the cached name
                                    // so the title is read again.
                                    if (ContentsDatabase.getContentsDatabase(this.context).getContent(contentId, "now_on_sale") == null) {
                                        if (mainActivity.isOnSale) {
                                            mainActivity.isOnSale = false;
                                            this.sendPageView = true;
                                            this.needsReload = true;
                                            this.categoryName = null;
                                        }
                                    } else if (!mainActivity.isOnSale) {
                                        mainActivity.isOnSale = true;
                                        this.sendPageView = true;
                                        this.needsReload = true;
                                        this.categoryName = null;
                                    }
                                }

                                // The local categoryId shadows the field. If either is empty or
                                // they differ, the parent's handleBackPressed is called and
                                // nothing loads.
                                if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(this.categoryId) || !categoryId.equals(this.categoryId)) {
                                    rootTabFragment.handleBackPressed();
                                    return;
                                }

                                if (!TextUtils.isEmpty(contentId)) {
                                    // With a content id, a worker thread takes over the link, and
                                    // onResume returns without resetting the parser or starting
                                    // the loader.
                                    new Thread(new TaskRunnable3(this, listView, contentId)).start();
                                    return;
                                } else {
                                    // A link without a content id is finished here, so it is
                                    // cleared and the normal load runs.
                                    parser.reset();
                                    break;
                                }

                            case 6:
                                // For this page type only the category must match: a match clears
                                // the link and loads, anything else calls handleBackPressed.
                                if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(this.categoryId) || !categoryId.equals(this.categoryId)) {
                                    rootTabFragment.handleBackPressed();
                                    return;
                                } else {
                                    parser.reset();
                                    break;
                                }

                            case 5:
                                // This page type always calls handleBackPressed and returns, so
                                // nothing loads.
                                rootTabFragment.handleBackPressed();
                                return;
                        }
                    }
                }
            }
        }

        // Reached when there is no link, when the link is ignored, or after it has been cleared.
        this.runInBackground(new ContentAdapter(13, this));
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // These keys match the ones read back in onViewStateRestored.
        outState.putString("category_id", this.categoryId);
        outState.putBoolean("send_page_view", this.sendPageView);
    }

    @Override
    public final void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null bundle, as on first creation, keeps the value from the arguments and the field
        // defaults.
        if (savedInstanceState != null) {
            this.categoryId = savedInstanceState.getString("category_id");
            this.sendPageView = savedInstanceState.getBoolean("send_page_view");
        }
    }

    @Override
    public final void refresh() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity)activity;
            DetailAdapter adapter = this.adapter;
            if (adapter != null) {
                // The host is read from the activity again on each refresh, so a host replaced
                // since creation reaches the adapter.
                ContentList host = mainActivity.fragmentHost;
                synchronized (adapter) {
                    adapter.host = host;
                }
                // Nothing happens before onCreateView has set the adapter.
                refreshList(getView());
            }
        }
    }

    public final void runInBackground(final Callback callback) {
        final View view = this.getView();
        // Without a view, the callback gets false at once and no thread starts.
        if (view == null) {
            callback.onResult(false);
            return;
        }

        final TextView textView = (TextView)view.findViewById(R.id.pickupTitle);
        final Handler handler = new Handler(Looper.getMainLooper());
        if (textView != null) {
            // The lookup runs on the calling thread and only while no name is cached and an id
            // exists; a category "Basic" with subtitle " Vol.2" caches "Basic Vol.2".
            if (TextUtils.isEmpty(this.categoryName) && !TextUtils.isEmpty(this.categoryId)) {
                final Category category = ContentStore.getCategoryStore(this.context).getCategory(this.categoryId);
                if (category != null) {
                    this.categoryName = category.categoryName + category.categorySubtitle;
                }
            }

            if (this.categoryName != null) {
                // The title update is queued on the main looper instead of running on the calling
                // thread; nothing is posted while the name is still null.
                handler.post(new UiRunnable(this, textView, 16, false));
            }
        }

        // A live loader counts as busy in any state. Only a finished one is replaced by a new
        // thread.
        if (this.loaderThread != null && this.loaderThread.isAlive()) {
            callback.onResult(false);
            return;
        }

        // Mode 1 takes PriorityThread's default branch, so the runnable runs at the thread's
        // normal priority.
        this.loaderThread = new PriorityThread(new TaskRunnable3(this, callback), 1);
        this.loaderThread.start();

    }

    public final void refreshList(final View view) {
        // Does nothing without a view or an activity; the list work is posted to the main looper
        // rather than done inline.
        if (view != null) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                final MainActivity mainActivity = (MainActivity)activity;
                final ListView listView = (ListView)view.findViewById(R.id.bookListView);
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, listView, mainActivity, activity));
            }
        }
    }

    public static void sortByCategory(CategoryTextbookFragment fragment, ArrayList list) {
        // Any exception ends the method silently, leaving the list as far as it had been sorted or
        // filtered.
        try {
            MainActivity activity = (MainActivity) fragment.getActivity();
            if (activity != null) {
                // The sale flag picks which stored order is used for this category.
                String isOnSaleStr = activity.isOnSale ? "now_on_sale" : "end_sale";
                List order = u0_2.L(fragment.context, fragment.categoryId, isOnSaleStr);
                // This constructor selects comparator kind 2, which ranks items by the position of
                // their contentsId in the order, or by numeric id when the order is null.
                Collections.sort(list, new ListOrderComparator(order));

                // With an order, items whose id is absent from it are removed, so only listed
                // items remain; with null, all items stay, in numeric id order.
                if (order != null) {
                    ListIterator iterator = list.listIterator();
                    while (iterator.hasNext()) {
                        ContentItem item = (ContentItem) iterator.next();
                        if (!order.contains(item.contentsId)) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
