/*
 * Shows one category's contents as a list under a header, with two filter buttons, pull-to-refresh
 * and an empty-state text, all built in code in onCreateView. The category id comes from the
 * arguments and can be replaced by saved state. The static lastCategoryId and cachedList let a new
 * fragment for the same category reuse the previous list. refreshHeaderAndLoad sets the header for
 * the current mode and allows only one live loadThread, reporting false through its callback
 * whenever no load starts. Taps go through onItemClicked, which toggles checks in selection mode
 * or navigates, and most UI updates are posted to the main looper through runOnUiThread.
 */
package app.lesson;

import android.view.Gravity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.List;

import app.base.AppUtils;
import app.account.ContentsLoader;
import app.bookmarks.ClickDispatcher;
import app.bookmarks.ContentEntry;
import app.billing.sync.MainHost;
import app.billing.sync.MenuAction;
import app.billing.sync.NavigationAction;
import app.billing.sync.RootTabFragment;
import app.billing.sync.RestoreEcAction;
import app.billing.sync.TabType;
import app.contentdetail.ContentList;
import app.contentdetail.PriorityThread;
import app.database.ContentStore;
import app.dialogs.MessageDialogFragment;
import app.emoji.RefreshListener;
import app.link.DeepLinkParser;
import app.menu.DragEnabler;
import app.menu.PlaylistSync;
import app.model.Category;
import app.model.ContentItem;
import app.report.BackgroundTask;
import app.sales.Callback;
import app.settings.ClickActionListener;
import app.settings.SettingsClickListener;
import app.task2.TaskRunner;
import app.ui.BaseDialogFragment;
import app.base.BaseFragment;
import app.util.PlaybackStatus;
import app.widget.ContentListView;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class CategoryFragment extends BaseFragment {
    /**
     * Category id whose items sit in cachedList. It is static and shared by every instance, so
     * opening the same category again in a new fragment reuses the cached items instead of
     * starting empty.
     */
    public static String lastCategoryId;
    /**
     * Raw list assigned to adapter.items in onCreateView when the new fragment's categoryId equals
     * lastCategoryId. It is set to null whenever a different category opens.
     */
    public static List cachedList;
    public int savedPosition = -1;
    public String categoryId;
    public String title;
    public String pageTitle;
    public boolean sendPageView = true;
    public int retryCount;
    /**
     * Saved and restored with the instance state, together with categoryId and sendPageView, under
     * the keys first_view, category_id and send_page_view.
     */
    public boolean firstView = true;
    /**
     * Worker started by refreshHeaderAndLoad. While it is alive, later calls start nothing and
     * report false to their callback.
     */
    public PriorityThread loadThread;
    /**
     * Loading dialog that startLoading shows under the tag DIALOG_UTILS_LOADING_TAG before
     * starting its worker thread.
     */
    public MessageDialogFragment loadingDialog;
    /**
     * Created in onCreateView only when the activity is a MainActivity and the parent is a
     * RootTabFragment, so it can be null. The methods below check it for null before use.
     */
    public ContentListAdapter adapter;
    public ContentEntry task;

    /**
     * Code 111 restarts loading through startLoading(true), and code 1007 asks MainActivity for
     * storage permission with requestStoragePermission(false, ...). Any other code does nothing.
     * The activity is cast to MainActivity without a check, so code 1007 needs that activity type.
     */
    @Override // app.ui.BaseFragment
    public final void onNegativeAction(int i, FragmentActivity fragmentActivity) {
        if (i != 111) {
            if (i != 1007) {
                return;
            }
            ((MainActivity) fragmentActivity).requestStoragePermission(false, new SelectionCallback(this, 0));
            return;
        }
        startLoading(true);
    }

    /**
     * Sets up the header for one of three modes, fills the screen title, then starts a background
     * load unless one is running. The callback gets false when the activity, view or fragment
     * manager is missing, when loadThread is still alive, or when the adapter is in selection mode
     * and z is false. Otherwise the callback is handed to BackgroundTask. With z true, a load
     * starts even in selection mode.
     */
    public static void refreshHeaderAndLoad(CategoryFragment categoryFragment, Callback callback, boolean z) {
        View view;
        FragmentActivity activity = categoryFragment.getActivity();
        View view2 = categoryFragment.getView();
        FragmentManager fragmentManager = categoryFragment.getFragmentManager();
        // All three are needed. If any is null, control skips to the final
        // callback.onResult(false).
        if (activity != null && view2 != null && fragmentManager != null) {
            MainActivity mainActivity = (MainActivity) activity;
            HeaderLayout headerLayout = mainActivity.getHeaderLayout();
            if (headerLayout != null) {
                ContentListAdapter contentListAdapter = categoryFragment.adapter;
                // Track-sync mode: the OK button is enabled only while PlaylistSync.pendingTracks
                // is non-empty, so 0 pending tracks leaves it disabled and 1 or more enables it.
                if (contentListAdapter != null && PlaylistSync.active) {
                    headerLayout.setTitle(categoryFragment.context.getString(R.string.title_menu_track_sync));
                    mainActivity.setupHeaderLeftButton();
                    headerLayout.setRightButtonVisibility(0);
                    headerLayout.setRightButtonText(R.string.settings_ok);
                    if (PlaylistSync.pendingTracks.size() > 0) {
                        headerLayout.setRightButtonEnabled(true);
                    } else {
                        headerLayout.setRightButtonEnabled(false);
                    }
                    headerLayout.setRightButtonEvent(new ClickDispatcher(categoryFragment, 10, mainActivity));
                    view = view2;
                    categoryFragment.adapter.bottomBar = new com.google.android.material.bottomappbar.c_2(24, headerLayout);
                } else if (contentListAdapter == null || !contentListAdapter.selectionMode) {
                    headerLayout.setTitle(categoryFragment.context.getString(R.string.title_menu_track_sync));
                    mainActivity.setupHeaderLeftButton();
                    headerLayout.setRightButtonVisibility(0);
                    headerLayout.setRightButtonText(R.string.settings_change);
                    view = view2;
                    headerLayout.setRightButtonEvent(new ClickDispatcher(categoryFragment, 9, view));
                } else {
                    view = view2;
                    headerLayout.showTitleMode(categoryFragment.context.getString(R.string.category_header_download), true);
                    headerLayout.setLeftButtonVisibility(0);
                    headerLayout.setLeftButtonText(R.string.button_cancel);
                    headerLayout.setLeftButtonEvent(new ClickActionListener(12, categoryFragment));
                    headerLayout.setRightButtonVisibility(0);
                    headerLayout.setRightButtonText(R.string.settings_ok);
                    headerLayout.setRightButtonEvent(new ClickDispatcher(categoryFragment, 8, fragmentManager));
                }
            } else {
                view = view2;
            }
            TextView textView = (TextView) view.findViewById(R.id.category_detail_screen_title);
            if (textView != null) {
                // With no title yet, one is built from the stored category as its name followed
                // directly by its subtitle, with no separator. It is then cached in title, so
                // later calls skip the store lookup. If the category is not found, the text view
                // is left unchanged.
                if (TextUtils.isEmpty(categoryFragment.title)) {
                    if (!TextUtils.isEmpty(categoryFragment.categoryId)) {
                        Category category = ContentStore.getCategoryStore(categoryFragment.context).getCategory(categoryFragment.categoryId);
                        if (category != null) {
                            String str = category.categoryName + category.categorySubtitle;
                            categoryFragment.title = str;
                            textView.setText(str);
                        }
                    }
                } else {
                    textView.setText(categoryFragment.title);
                }
            }
            Thread thread = categoryFragment.loadThread;
            // Any live thread counts as a load in progress, including one that is blocked or
            // waiting, and stops a new one from starting.
            if (thread != null && thread.isAlive()) {
                callback.onResult(false);
                return;
            }
            ContentListAdapter contentListAdapter2 = categoryFragment.adapter;
            // In selection mode only a call with z true starts a load. Otherwise false is reported
            // and nothing runs.
            if (contentListAdapter2 != null && contentListAdapter2.selectionMode && !z) {
                callback.onResult(false);
                return;
            } else {
                // The callback goes into BackgroundTask, which runs on a PriorityThread created
                // with priority argument 5.
                categoryFragment.loadThread = new PriorityThread(new BackgroundTask(categoryFragment, callback), 5);
                categoryFragment.loadThread.start();
                return;
            }
        }
        callback.onResult(false);
    }

    /**
     * Handles a tap on row i. Rows with disabled content are ignored. In selection mode, only
     * selectable rows toggle their check, and the list is then redrawn. Outside it, streamable
     * rows open the content through a deep link and switch to the store tab. Non-selectable rows
     * may offer a download dialog, and selectable rows open the track list. Any exception is
     * caught and dropped, so a failing tap has no effect.
     */
    public static void onItemClicked(CategoryFragment categoryFragment, int i) {
        try {
            Fragment parentFragment = categoryFragment.getParentFragment();
            Activity activity = categoryFragment.getActivity();
            FragmentManager fragmentManager = categoryFragment.getFragmentManager();
            ContentListAdapter contentListAdapter = categoryFragment.adapter;
            // Requires the adapter, a RootTabFragment parent, a fragment manager and an activity.
            // Otherwise the tap is ignored.
            if (contentListAdapter != null && (parentFragment instanceof RootTabFragment) && fragmentManager != null && activity != null) {
                MainActivity mainActivity = (MainActivity) activity;
                RootTabFragment rootTabFragment = (RootTabFragment) parentFragment;
                ContentState entry = contentListAdapter.getEntry(i);
                if (entry == null) {
                    return;
                }
                ContentItem contentItem = entry.content;
                // Disabled content ignores taps in every mode, including selection mode.
                if (!contentItem.isDisabled()) {
                    if (categoryFragment.adapter.selectionMode) {
                        if (entry.selectable) {
                            entry.checked = !entry.checked;
                            // The toggled entry is written back with setItemAt before the list
                            // view is redrawn.
                            categoryFragment.adapter.setItemAt(i, entry);
                            categoryFragment.updateListView(categoryFragment.getView());
                            return;
                        }
                        return;
                    } else if (entry.streamable) {
                        DeepLinkParser deepLinkParser = DeepLinkParser.DEFAULT;
                        Uri parse = Uri.parse("gogakuplayer://contents?category=" + entry.content.contentsCategory + "&contents=" + entry.content.contentsId + "&restart=true");
                        DeepLinkParser deepLinkParser2 = DeepLinkParser.DEFAULT;
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(parse);
                        // The intent goes to parseIntent on the shared DeepLinkParser.DEFAULT,
                        // whose restart, destination, category and contents fields onResume reads
                        // later.
                        deepLinkParser2.parseIntent(intent);
                        MainHost mainHost = categoryFragment.host;
                        // The target tab is held on the shared MOVE_TAB action rather than passed
                        // in, so it is set to STORE right before execute.
                        NavigationAction navigationAction = MenuAction.MOVE_TAB;
                        navigationAction.tab = TabType.STORE;
                        navigationAction.execute((MainActivity) mainHost);
                        return;
                    } else if (!entry.selectable) {
                        ContentList contentList = mainActivity.fragmentHost;
                        // The dialog appears only when fragmentHost is null or does not already
                        // contain this contents id, and track sync is off. The chosen category and
                        // contents are first stored on the activity, with downloadRequested reset
                        // to false.
                        if ((contentList == null || !contentList.containsContentId(contentItem.contentsId)) && !PlaylistSync.active) {
                            String str = contentItem.contentsCategory;
                            String str2 = contentItem.contentsId;
                            mainActivity.downloadRequested = false;
                            mainActivity.category = str;
                            mainActivity.contents = str2;
                            F1_2.s(categoryFragment.context).w(categoryFragment.context.getString(R.string.category_click_download), "DLボタンタップ", contentItem.contentsId);
                            F1_2.s(categoryFragment.context).v(categoryFragment.context.getString(R.string.cat_dl_requested), "event_a_9");
                            // Argument order matters. create stores the first string as the
                            // message, the second as the positive label, the third as the negative
                            // label and the last as contentId, and it leaves the title null.
                            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_ALERT_TAG", MessageDialog.create(categoryFragment.context.getString(R.string.category_dialog_header_title), categoryFragment.context.getString(R.string.settings_failed_download), categoryFragment.context.getString(R.string.button_cancel), contentItem.contentsId));
                            return;
                        }
                        return;
                    } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                        ContentItem contentItem2 = entry.content;
                        rootTabFragment.replaceFragment(TrackListFragment.newInstance(contentItem2.contentsId, contentItem2.contentsCategory, false));
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The id is stored in the arguments under category_id, which onCreateView reads back into
     * categoryId.
     */
    public static CategoryFragment newInstance(String str) {
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_id", str);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    /**
     * Returns true, consuming the back press, only when the adapter was in selection mode and
     * updateButtonState turned it off.
     */
    @Override // app.ui.BaseFragment
    public final boolean handleBack() {
        if (updateButtonState()) {
            return true;
        }
        return false;
    }

    /**
     * Gives the adapter the activity's current fragmentHost list, under the adapter's lock as
     * onCreateView does, then posts a list refresh. Nothing happens unless the fragment is
     * attached to a MainActivity.
     */
    @Override // app.ui.BaseFragment
    public final void refresh() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        ContentListAdapter contentListAdapter = this.adapter;
        if (contentListAdapter != null) {
            ContentList contentList = mainActivity.fragmentHost;
            synchronized (contentListAdapter) {
                contentListAdapter.downloadTask = contentList;
            }
        }
        runOnUiThread(new ListRefreshCallback(this, 1));
    }

    @Override // app.ui.BaseFragment
    public final void onServicesBound() {
        runOnUiThread(new SelectionCallback(this, 1));
    }

    /**
     * Always posts, even when already on the main thread, so the callback runs after the current
     * call returns rather than inline. It is wrapped in TaskRunner with code 27.
     */
    public final void runOnUiThread(Callback callback) {
        new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 27, callback));
    }

    /**
     * Returns silently without a view or activity. Otherwise the list view found under
     * category_inner is handed, with the activity, to a BackgroundTask posted to the main looper.
     */
    public final void updateListView(View view) {
        if (view == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        ListView listView = (ListView) view.findViewById(R.id.category_inner);
        new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, listView, activity, 4));
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.categoryId = arguments.getString("category_id");
        }
        FragmentActivity activity = getActivity();
        Fragment parentFragment = getParentFragment();
        LinearLayout linearLayout = null;
        if (activity != null && (activity instanceof MainActivity) && parentFragment != null && (parentFragment instanceof RootTabFragment)) {
            MainActivity mainActivity2 = (MainActivity) activity;
            RootTabFragment rootTabFragment2 = (RootTabFragment) parentFragment;
            Resources resources = getResources();
            linearLayout = new LinearLayout(this.context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            try {
                RelativeLayout relativeLayout = new RelativeLayout(this.context);
                relativeLayout.setId(R.id.category_top_box);
                LinearLayout.LayoutParams topBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                topBoxParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.master_margin_8), 0, 0);
                linearLayout.addView(relativeLayout, topBoxParams);
                Context context = this.context;
                TextView textView = new TextView(context);
                textView.setId(R.id.category_detail_screen_title);
                textView.setTextColor(resources.getColor(R.color.lesson_black));
                // Unit 0 means the size is taken in pixels, matching the pixel dimension read
                // here. Gravity 16 centres the text vertically.
                textView.setTextSize(0, resources.getDimensionPixelSize(R.dimen.master_text_size_9));
                textView.setGravity(16);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setPadding(resources.getDimensionPixelSize(R.dimen.master_margin_8), 0, resources.getDimensionPixelSize(R.dimen.master_margin_8), 0);
                app.dialogs.AppUtils.applyTextViewTypeface(textView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Rule 0 is LEFT_OF, so the title ends where the button group begins and is
                // ellipsized instead of running under the buttons.
                layoutParams.addRule(0, R.id.lesson_location);
                relativeLayout.addView(textView, layoutParams);
                Context context2 = this.context;
                LinearLayout linearLayout2 = new LinearLayout(context2);
                linearLayout2.setId(R.id.lesson_location);
                // Orientation 0 is horizontal, placing the two buttons side by side. Rule 11 pins
                // the group to the parent's right edge.
                linearLayout2.setOrientation(0);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(11);
                layoutParams2.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.master_margin_8), 0);
                relativeLayout.addView(linearLayout2, layoutParams2);
                Context context3 = this.context;
                Button button2 = new Button(context3);
                button2.setId(R.id.filter_button_shutoku);
                app.dialogs.AppUtils.applyButtonTypeface(button2);
                button2.setTextColor(resources.getColorStateList(R.color.filter_btn_text));
                button2.setTextSize(0, resources.getDimensionPixelSize(R.dimen.master_btn_f_size));
                button2.setBackgroundResource(R.drawable.filter_btn_sel_l);
                button2.setText(resources.getString(R.string.filter_shutoku));
                button2.setPadding(0, 0, 0, 0);
                linearLayout2.addView(button2, new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.master_button_width_5), resources.getDimensionPixelSize(R.dimen.master_button_height_3)));
                Context context4 = this.context;
                Button button3 = new Button(context4);
                button3.setId(R.id.filter_button_recorded);
                app.dialogs.AppUtils.applyButtonTypeface(button3);
                button3.setTextColor(resources.getColorStateList(R.color.filter_btn_text));
                button3.setTextSize(0, resources.getDimensionPixelSize(R.dimen.master_btn_f_size));
                button3.setBackgroundResource(R.drawable.filter_btn_sel_r);
                button3.setText(resources.getString(R.string.filter_recorde));
                button3.setPadding(0, 0, 0, 0);
                linearLayout2.addView(button3, new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.master_button_width_5), resources.getDimensionPixelSize(R.dimen.master_button_height_3)));
                // Initial selection from u0_2.x: 0 selects the first button, 1 the second, and any
                // other value selects neither. updateButtonState applies the same mapping later.
                int x = u0_2.x(this.context);
                if (x == 0) {
                    button2.setSelected(true);
                } else if (x == 1) {
                    button3.setSelected(true);
                }
                // Each listener receives the clicked button, the other button and index 0 or 1.
                // These indexes match the values tested just above.
                button2.setOnClickListener(new TabToggleClickListener(this, button2, button3, 0));
                button3.setOnClickListener(new TabToggleClickListener(this, button3, button2, 1));
                Context context5 = this.context;
                // Adapter fields are set directly. downloadTask is assigned under the adapter's
                // lock, the same lock refresh uses when it replaces the list.
                ContentListAdapter contentListAdapter = new ContentListAdapter();
                contentListAdapter.displayMode = 0;
                contentListAdapter.context = context5;
                contentListAdapter.resources = context5.getResources();
                contentListAdapter.inflater = (LayoutInflater) context5.getSystemService("layout_inflater");
                contentListAdapter.contentsLoader = new ContentsLoader(context5);
                this.adapter = contentListAdapter;
                contentListAdapter.categoryId = this.categoryId;
                ContentList contentList = mainActivity2.fragmentHost;
                synchronized (contentListAdapter) {
                    contentListAdapter.downloadTask = contentList;
                }
                ContentListView contentListView = new ContentListView(mainActivity2);
                contentListView.setId(R.id.category_inner);
                contentListView.setBackgroundColor(resources.getColor(R.color.white));
                contentListView.setCacheColorHint(resources.getColor(R.color.white));
                contentListView.setDivider(new ColorDrawable(resources.getColor(R.color.divider_inner)));
                contentListView.setDividerHeight(resources.getDimensionPixelSize(R.dimen.master_line_height));
                contentListView.setScrollingCacheEnabled(false);
                contentListView.setAdapter(this.adapter);
                contentListView.setOnItemClickListener(new SettingsClickListener(this, mainActivity2, 7));
                SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(mainActivity2, null);
                linearLayout.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                swipeRefreshLayout.addView(contentListView);
                swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, 13, swipeRefreshLayout));
                // The list view goes into a DragEnabler created with code 2, which is kept as the
                // adapter's selectionHelper.
                this.adapter.selectionHelper = new DragEnabler(contentListView, 2);
                Context context6 = this.context;
                TextView textView2 = new TextView(context6);
                textView2.setId(R.id.category_empty_box);
                textView2.setTextColor(resources.getColor(R.color.lesson_black));
                textView2.setTextSize(0, resources.getDimensionPixelSize(R.dimen.master_text_size_9));
                textView2.setGravity(Gravity.CENTER);
                app.dialogs.AppUtils.applyTextViewTypeface(textView2);
                linearLayout.addView(textView2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The empty text is a sibling in the root, not inside the swipe layout.
                // setEmptyView makes the list show either itself or that text, depending on
                // whether the adapter has items.
                contentListView.setEmptyView(textView2);
            } catch (Exception unused) {
            }
        }
        // Reopening the same category reuses cachedList and asks for a list update at once. If the
        // root is null, that update returns immediately. A different category clears the cache and
        // records its id, so the match works across instances.
        if (!TextUtils.isEmpty(lastCategoryId) && this.categoryId.equals(lastCategoryId)) {
            if (this.adapter != null) {
                this.adapter.items = cachedList;
            }
            updateListView(linearLayout);
        } else {
            cachedList = null;
            lastCategoryId = this.categoryId;
        }
        F1_2.s(this.context).A(getActivity(), "View_教材リスト（語学ライブラリ）", CategoryFragment.class);
        MainHost mainHost = this.host;
        // RESTORE_EC is run on the host, cast to MainActivity, each time the view is created.
        RestoreEcAction screenTracker = MenuAction.RESTORE_EC;
        screenTracker.restore((MainActivity) mainHost);
        return linearLayout;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        Fragment parentFragment = getParentFragment();
        FragmentActivity activity = getActivity();
        if (activity != null && parentFragment != null && (parentFragment instanceof RootTabFragment)) {
            MainActivity mainActivity = (MainActivity) activity;
            RootTabFragment rootTabFragment = (RootTabFragment) parentFragment;
            Fragment parentFragment2 = getParentFragment();
            View view = getView();
            // The deep-link checks need the adapter, view and list view. Without them, control
            // goes straight to the logout check.
            if (this.adapter != null && view != null && parentFragment2 != null && (parentFragment2 instanceof RootTabFragment)) {
                RootTabFragment rootTabFragment2 = (RootTabFragment) parentFragment2;
                ListView listView = (ListView) view.findViewById(R.id.category_inner);
                if (listView != null) {
                    DeepLinkParser deepLinkParser = DeepLinkParser.DEFAULT;
                    // Links without restart, and links with destination 1, are left untouched for
                    // other screens.
                    if (deepLinkParser.restart && deepLinkParser.destination != 1) {
                        String str = deepLinkParser.category;
                        String str2 = deepLinkParser.contents;
                        // Ordinal 2 resets the link and pops the back stack. For 3 and 4, the stack is popped
                        // and the method returns unless the link names this category. A
                        // matching 4 with a contents id goes to ContentsLoader without a reset;
                        // otherwise the link is reset.
                        int c = PlaybackStatus.ordinal(deepLinkParser.destination);
                        if (c != 2) {
                            if (c != 3) {
                                if (c == 4) {
                                    if (TextUtils.isEmpty(str) || TextUtils.isEmpty(this.categoryId) || !str.equals(this.categoryId)) {
                                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(str2)) {
                                        runOnUiThread(new ContentsLoader(this, listView, str2));
                                        return;
                                    }
                                    deepLinkParser.reset();
                                }
                            } else if (TextUtils.isEmpty(str) || !str.equals(this.categoryId)) {
                                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                return;
                            } else {
                                deepLinkParser.reset();
                            }
                        } else {
                            deepLinkParser.reset();
                            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                }
            }
            // A logged-out activity pops the back stack and gets no refresh.
            if (mainActivity.loggedOut) {
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
            runOnUiThread(new ListRefreshCallback(this, 2));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putString("category_id", this.categoryId);
        bundle.putBoolean("send_page_view", this.sendPageView);
        bundle.putBoolean("first_view", this.firstView);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            this.categoryId = bundle.getString("category_id");
            this.sendPageView = bundle.getBoolean("send_page_view");
            this.firstView = bundle.getBoolean("first_view");
        }
    }

    @Override
    public final void onHiddenChanged(boolean z) {
        if (!z) {
            return;
        }
        runOnUiThread(new ListRefreshCallback(this, 3));
    }

    /**
     * Re-syncs both filter buttons with u0_2.x, using the same 0 and 1 mapping as onCreateView,
     * and re-enables the second button. If the adapter is in selection mode, that mode is switched
     * off, a refresh is posted and true is returned. Every other path returns false, which
     * handleBack passes on.
     */
    public final boolean updateButtonState() {
        View view = getView();
        if (view != null) {
            Button button = (Button) view.findViewById(R.id.filter_button_shutoku);
            Button button2 = (Button) view.findViewById(R.id.filter_button_recorded);
            if (button != null && button2 != null) {
                int x = u0_2.x(this.context);
                button.setSelected(x == 0);
                button2.setSelected(x == 1);
                button2.setEnabled(true);
                ContentListAdapter contentListAdapter = this.adapter;
                if (contentListAdapter != null && contentListAdapter.selectionMode) {
                    // Because the flag is true here, its negation turns selection mode off.
                    contentListAdapter.setSelectionMode(!contentListAdapter.selectionMode);
                    runOnUiThread(new ListRefreshCallback(this, 0));
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Shows the loading dialog, then starts a plain Thread running ContentDeleteTask with both
     * buttons, the u0_2.x value and z. Nothing happens unless the adapter, view, activity,
     * fragment manager, a non-empty categoryId and both filter buttons are present.
     */
    public final void startLoading(boolean z) {
        View view = getView();
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = getFragmentManager();
        if (this.adapter != null && view != null && activity != null && fragmentManager != null && !TextUtils.isEmpty(this.categoryId)) {
            MainActivity mainActivity = (MainActivity) activity;
            Button button = (Button) view.findViewById(R.id.filter_button_shutoku);
            Button button2 = (Button) view.findViewById(R.id.filter_button_recorded);
            if (button != null && button2 != null) {
                int x = u0_2.x(this.context);
                this.loadingDialog = MessageDialogFragment.newInstance(null);
                AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", this.loadingDialog);
                new Thread(new ContentDeleteTask(this, activity, mainActivity, z, button, x, button2, fragmentManager)).start();
            }
        }
    }

    /**
     * Alert dialog whose texts travel in its arguments. onCreateDialog adds the title, message and
     * each button only when its string is non-null.
     */
    public static class MessageDialog extends BaseDialogFragment {
        /**
         * The parameters are shifted by one key: str becomes the message, str2 the positive label,
         * str3 the negative label and str4 the content id. Title is stored as null, so the dialog
         * never shows one.
         */
        public static MessageDialog create(String str, String str2, String str3, String str4) {
            MessageDialog messageDialog = new MessageDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", null);
            bundle.putString("message", str);
            bundle.putString("button_positive", str2);
            bundle.putString("button_negative", str3);
            bundle.putString("contentId", str4);
            messageDialog.setArguments(bundle);
            return messageDialog;
        }

        @Override // androidx.fragment.app.DialogFragment
        public final Dialog onCreateDialog(Bundle bundle) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    if (arguments.getString("title") != null) {
                        builder.setTitle(arguments.getString("title"));
                    }
                    if (arguments.getString("message") != null) {
                        builder.setMessage(arguments.getString("message"));
                    }
                    if (arguments.getString("button_positive") != null) {
                        builder.setPositiveButton(arguments.getString("button_positive"), new DownloadDialogClickListener(this, arguments, activity));
                    }
                    if (arguments.getString("button_negative") != null) {
                        builder.setNegativeButton(arguments.getString("button_negative"), new DismissClickListener(this));
                    }
                    return builder.create();
                }
                return null;
            }
            return null;
        }
    }
}
