/*
 * Builds a vertical layout holding a ContentListView bound to a SelectionListAdapter. The adapter
 * takes its items from the static libraryItems list and its contentList from the activity's
 * fragmentHost. The header is set up from three states checked in order: a pending player restart
 * request, the PlaylistSync playlist-adding flow, and the adapter's selection mode. Contents load
 * on a PriorityThread running a BackgroundTask, while a reload behind a loading dialog runs a
 * TaskRunnable on a plain thread. UI work is posted to the main looper through runOnUiThread, and
 * the refresh callbacks it receives end in resetScroll.
 */
package app.lesson;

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
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;

import app.base.AppUtils;
import app.billing.sync.MainHost;
import app.billing.sync.MenuAction;
import app.billing.sync.NavigationAction;
import app.billing.sync.RootTabFragment;
import app.billing.sync.TabType;
import app.billing.sync.ToolbarClickListener;
import app.bookmarks.ContentEntry;
import app.contentdetail.ContentList;
import app.contentdetail.PriorityThread;
import app.dialogs.MessageDialogFragment;
import app.link.DeepLinkParser;
import app.menu.ItemClickListener;
import app.menu.PlaylistSync;
import app.messaging.TaskRunnable;
import app.util.PlaybackStatus;
import app.report.BackgroundTask;
import app.sales.Callback;
import app.task2.TaskRunner;
import app.base.BaseFragment;
import app.view.LayoutCallback;
import app.widget.ContentListView;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

// Library tab: lists the lesson contents and sets up the header buttons for the normal,
// selection and playlist-adding modes.
public class LibraryFragment extends BaseFragment {
    /**
     * Static, so it is shared by all instances; onCreateView hands this same list reference to the
     * adapter.
     */
    public static ArrayList libraryItems;

    public SelectionListAdapter adapter;

    // Background thread that loads the library contents.
    public PriorityThread loadThread;

    /**
     * Compared with the joined ids of the current selection to decide whether reloadLibrary gets
     * reload true.
     */
    public String lastKey;

    /**
     * Opened by onNegativeAction for dialog type 102; nothing happens there when it is empty.
     */
    public String storeUrl;

    public ContentEntry contentInfo;

    public int pageState;

    /**
     * Set by reloadLibrary each time it shows the loading dialog.
     */
    public MessageDialogFragment loadingDialog;

    /**
     * Starts true, is cleared after the first page-view report in onResume, and is saved and
     * restored with the instance state so a recreated fragment does not report again.
     */
    public boolean sendPageView = true;

    public LibraryFragment() {
        new ArrayList<>();
    }

    /**
     * The preference is committed even when the rest is skipped. The dialog and the TaskRunnable
     * thread start only when the adapter, fragment manager and activity all exist, and the reload
     * flag is passed through unchanged.
     */
    public static void reloadLibrary(LibraryFragment fragment, boolean reload) {
        u0_2.y(fragment.context).edit().putBoolean("key_lib_cat_order", true).commit();
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentActivity activity = fragment.getActivity();
        if (fragment.adapter != null && fragmentManager != null && activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            fragment.loadingDialog = MessageDialogFragment.newInstance(null);
            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", fragment.loadingDialog);
            new Thread(new TaskRunnable(fragment, activity, mainActivity, reload, fragmentManager)).start();
        }
    }

    @Override
    public final void onNegativeAction(int type, FragmentActivity activity) {
        // Type 1007 matches the permission alert shown by RightButtonClickListener, and type 102
        // opens storeUrl; any other type does nothing.
        if (type != 102) {
            if (type == 1007) {
                ((MainActivity) activity).requestStoragePermission(false, new RefreshCallback(this, 0));
                return;
            }
        } else if (this.mainHost != null && !TextUtils.isEmpty(this.storeUrl)) {
            DeepLinkParser parser = DeepLinkParser.DEFAULT;
            Uri uri = Uri.parse(this.storeUrl);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            // The link is parsed into the shared DeepLinkParser before the tab switch, and only
            // when mainHost exists and storeUrl is non-empty.
            parser.parseIntent(intent);
            MainHost host = this.mainHost;
            NavigationAction moveTab = MenuAction.MOVE_TAB;
            moveTab.tab = TabType.STORE;
            MainActivity mainActivity = (MainActivity) host;
            moveTab.execute(mainActivity);
        }
    }

    @Override
    public final boolean handleBack() {
        // Returns true when back was consumed. Selection mode is checked before the playlist flow,
        // so when both are active, one press clears only selection mode.
        SelectionListAdapter adapter = this.adapter;
        if (adapter != null) {
            boolean selectionMode = adapter.selectionMode;
            if (selectionMode) {
                // Back leaves the selection mode instead of navigating away.
                adapter.setSelectionMode(!selectionMode);
                runOnUiThread(new ViewRefreshCallback(this, 0));
                return true;
            }
        }
        if (PlaylistSync.active) {
            // Back cancels the "add to playlist" flow.
            PlaylistSync.setActive(false);
            return true;
        }
        return false;
    }

    @Override
    public final void refresh() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            SelectionListAdapter adapter = this.adapter;
            if (adapter != null) {
                ContentList highlights = mainActivity.fragmentHost;
                // The swap locks on the adapter, as onCreateView does, so contentList is never
                // replaced in the middle of another block synchronized on the adapter.
                synchronized (adapter) {
                    adapter.contentList = highlights;
                }
            }
            runOnUiThread(new ViewRefreshCallback(this, 1));
        }
    }

    @Override
    public final void onServicesBound() {
        runOnUiThread(new RefreshCallback(this, 1));
    }

    @Override
    public final void onUserVisibleChanged(boolean isVisible) {
        runOnUiThread(new ViewRefreshCallback(this, 2));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Fragment parent = getParentFragment();
        FragmentManager fragmentManager = getFragmentManager();
        LinearLayout linearLayout;
        // Without a MainActivity, a fragment manager and a RootTabFragment parent, the method
        // returns a null view and builds no list.
        if (fragmentManager != null && activity != null && activity instanceof MainActivity && parent != null
                && parent instanceof RootTabFragment) {
            MainActivity mainActivity = (MainActivity) activity;
            RootTabFragment rootTabFragment = (RootTabFragment) parent;
            Resources resources = getResources();
            linearLayout = new LinearLayout(this.context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            try {
                SelectionListAdapter listAdapter = new SelectionListAdapter(this.context);
                this.adapter = listAdapter;
                ContentList highlights = mainActivity.fragmentHost;
                synchronized (listAdapter) {
                    listAdapter.contentList = highlights;
                }
                ContentListView contentListView = new ContentListView(mainActivity);
                contentListView.setId(R.id.content_list);
                contentListView.setBackgroundColor(resources.getColor(R.color.color_ffffff));
                contentListView.setCacheColorHint(resources.getColor(R.color.color_ffffff));
                // A ColorDrawable with color 0 is fully transparent, so rows show no divider.
                contentListView.setDivider(new ColorDrawable(0));
                contentListView.setScrollingCacheEnabled(false);
                contentListView.setAdapter(this.adapter);
                linearLayout.addView(contentListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                contentListView.setOnItemClickListener(
                        new ItemClickListener(this, mainActivity, fragmentManager, activity, rootTabFragment, 1));
                SelectionListAdapter adapter = this.adapter;
                // Mode 4 of ViewRefreshCallback resets the scroll without jumping to the top.
                adapter.onSelectionChange = new ViewRefreshCallback(this, 4);
                adapter.bottomBar = new com.google.android.material.bottomappbar.c_2(20, contentListView);
            } catch (Exception ignored) {
                // The layout stays without the list when it can't be built.
            }
        } else {
            linearLayout = null;
        }

        // This also runs on the null-layout path when an adapter from an earlier call still
        // exists.
        if (this.adapter != null) {
            this.adapter.items = libraryItems;
        }
        runOnUiThread(new LayoutCallback(this, linearLayout, 1));

        F1_2.s(this.context).A(getActivity(), "View_語学ライブラリ", LibraryFragment.class);
        return linearLayout;
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainActivity) activity).loggedOut = false;
            if (this.sendPageView) {
                F1_2.s(this.context).A(activity, this.context.getString(R.string.tabitem_library), LibraryFragment.class);
                this.sendPageView = false;
            }
            View view = getView();
            FragmentManager manager = getFragmentManager();
            // The pending deep link is handled only when the adapter, view, fragment manager and
            // list view all exist.
            if (this.adapter != null && view != null && manager != null
                    && (ListView) view.findViewById(R.id.content_list) != null) {
                DeepLinkParser dp = DeepLinkParser.DEFAULT;
                // A pending deep link opens the category or the track list it points to.
                if (dp.restart) {
                    // Destination 1 is skipped. Otherwise the PlaybackStatus ordinal picks the
                    // action: 4 opens the track list, 3 opens the category, 2 resets the parser,
                    // and any other value falls through to the refresh. Case 3 or 4 without a
                    // category resets the parser.
                    int type = dp.destination;
                    if (type != 1) {
                        String contentKey = dp.category;
                        MainActivity mainActivity = (MainActivity) getActivity();
                        int checkResult = PlaybackStatus.ordinalOf(type);
                        if (checkResult != 2) {
                            if (checkResult != 3) {
                                if (checkResult == 4) {
                                    if (!TextUtils.isEmpty(contentKey)) {
                                        if (mainActivity != null) {
                                            // After a fragment is opened, the method returns
                                            // without resetting the parser or posting the refresh.
                                            // The same happens when a category exists but the
                                            // activity is null.
                                            mainActivity.getCurrentTabFragment().replaceFragment(
                                                    TrackListFragment.newInstance(dp.contents, contentKey, true));
                                            return;
                                        }
                                        return;
                                    }
                                    dp.reset();
                                }
                            } else {
                                if (!TextUtils.isEmpty(contentKey)) {
                                    if (mainActivity != null) {
                                        mainActivity.getCurrentTabFragment().replaceFragment(
                                                CategoryFragment.newInstance(contentKey));
                                    }
                                    return;
                                }
                                dp.reset();
                            }
                        } else {
                            dp.reset();
                        }
                    }
                }
            }
            // RefreshCallback mode 2 calls resetScroll with true.
            runOnUiThread(new RefreshCallback(this, 2));
            return;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("send_page_view", this.sendPageView);
    }

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            // Restoring the flag keeps the page view from being reported twice after recreation.
            this.sendPageView = bundle.getBoolean("send_page_view");
        }
    }

    @Override
    public final void setRefreshing(boolean changed) {
        // A false argument skips the refresh entirely.
        if (!changed) {
            return;
        }
        runOnUiThread(new ViewRefreshCallback(this, 3));
    }

    // Sets up the header for the current mode and starts loading the library contents
    // unless a load is already running.
    public final void loadContents(Callback callback, boolean z) {
        // callback.onResult(false) is called when the activity or fragment manager is missing,
        // when a load thread is still alive, or when selection mode is on and z is false.
        // Otherwise BackgroundTask is given the callback.
        FragmentActivity activity = getActivity();
        FragmentManager manager = getFragmentManager();
        if (activity != null && manager != null) {
            MainActivity mainActivity = (MainActivity) activity;
            HeaderLayout headerLayout = mainActivity.getHeaderLayout();
            if (headerLayout != null) {
                // The restart flag is consumed once; for that call the header is left untouched,
                // but loading still proceeds.
                if (PlayerActivity.restartRequested) {
                    PlayerActivity.restartRequested = false;
                } else if (PlaylistSync.active) {
                    headerLayout.setTitle(this.context.getString(R.string.tabitem_library));
                    headerLayout.setLeftButtonVisibility(0);
                    headerLayout.setLeftButtonText(R.string.btn_cancel);
                    headerLayout.setLeftButtonEvent(new ToolbarClickListener(mainActivity, 1));
                    headerLayout.setRightButtonVisibility(0);
                    headerLayout.setRightButtonText(R.string.setting_ok);
                    // OK is enabled only while PlaylistSync holds at least one pending track.
                    if (PlaylistSync.pendingTracks.size() > 0) {
                        headerLayout.setRightButtonEnabled(true);
                    } else {
                        headerLayout.setRightButtonEnabled(false);
                    }
                    headerLayout.setRightButtonEvent(new RightButtonClickListener(this, mainActivity, 1));
                } else {
                    SelectionListAdapter adapter = this.adapter;
                    if (adapter != null && adapter.selectionMode) {
                        headerLayout.showTitleMode(this.context.getString(R.string.myplaylist_select_label), true);
                        headerLayout.setLeftButtonVisibility(0);
                        headerLayout.setLeftButtonText(R.string.btn_cancel);
                        headerLayout.setLeftButtonEvent(new ToggleClickListener(this, 0));
                        headerLayout.setRightButtonVisibility(0);
                        headerLayout.setRightButtonText(R.string.setting_ok);
                        headerLayout.setRightButtonEvent(new RightButtonClickListener(this, mainActivity, 0));
                    } else {
                        headerLayout.setTitle(this.context.getString(R.string.tabitem_library));
                        headerLayout.setLeftButtonVisibility(0);
                        headerLayout.setLeftButtonText(R.string.menu_myplaylist_select);
                        headerLayout.setLeftButtonEvent(new ToggleClickListener(this, 1));
                        mainActivity.setupHeaderRightButton();
                    }
                }
            }
            Thread loadThread = this.loadThread;
            // Any live thread counts as a running load; only a missing or finished thread lets a
            // new one start.
            if (loadThread == null || !loadThread.isAlive()) {
                SelectionListAdapter adapter = this.adapter;
                // In selection mode, a load starts only when z forces it.
                if (adapter == null || !adapter.selectionMode || z) {
                    this.loadThread = new PriorityThread(new BackgroundTask(this, callback), 4);
                    this.loadThread.start();
                    return;
                }
            }
            callback.onResult(false);
            return;
        }
        callback.onResult(false);
    }

    public final void runOnUiThread(Callback callback) {
        // The callback always runs later on the main thread, even when this is called from the
        // main thread, because a new Handler posts it.
        new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 26, callback));
    }

    public final void resetScroll(View view, boolean z) {
        FragmentActivity activity = getActivity();
        if (view != null && activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            ListView listView = (ListView) view.findViewById(R.id.content_list);
            new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 25, listView));
            // When z is true, the list selects row 0 or row 1 depending on the result of u0_2.N.
            if (z) {
                if (u0_2.N(this.context)) {
                    listView.setSelection(0);
                    return;
                }
                listView.setSelection(1);
            }
        }
    }
}
