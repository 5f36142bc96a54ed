/*
 * Shows the track list of one content item inside a RootTabFragment tab of MainActivity.
 * onCreateView builds the header row and ListView in code and reads the content and category ids
 * from the arguments. It sets up the app header in one of two ways, depending on whether
 * PlaylistSync is active, and reuses the static track cache when its id matches. onResume first
 * acts on any pending deep link and on the logout state, then calls loadDetail. loadDetail fills
 * the title from the contents database and starts a background load thread unless one is still
 * alive. Dialog results and playTrackAt hand their work to new single-thread executors.
 */
package app.lesson;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

import app.measure.AddToPlaylistTask;
import app.measure.MultiTask;

import app.menu.PlaylistSync;

import app.base.AppUtils;

import app.dialogs.DialogCallback;
import app.dialogs.MessageDialogFragment;

import app.bookmarks.BookmarkClickListener;
import app.bookmarks.ClickDispatcher;

import app.billing.sync.MainHost;
import app.billing.sync.MenuAction;
import app.billing.sync.NavigationAction;
import app.billing.sync.RootTabFragment;
import app.billing.sync.TabType;

import app.callbacks.ConsumerDispatcher;
import app.settings.SettingsClickListener;
import app.contentdetail.PriorityThread;
import app.sales.Callback;
import app.report.BackgroundTask;
import app.task2.TaskRunner;
import app.database.ContentsDatabase;
import app.link.DeepLinkParser;

import app.rx.AsyncSingle;
import app.rx.android.MainThreadScheduler;
import app.rx.disposables.DisposableBag;
import app.rx.functions.RxFunctions;
import app.reactive.ConsumerObserver;
import app.rx.schedulers.SchedulerProvider;
import app.rx.single.JustSingle;

import app.store.SaleStatusHelper;

import app.util.PlaybackStatus;
import app.base.BaseFragment;
import app.model.ContentItem;
import app.model.TrackData;

/**
 * Receives dialog results through onItemResult and onNegativeAction, each keyed by a request code.
 */
public class TrackListFragment extends BaseFragment implements DialogCallback {
    // Tracks of the last shown content, reused when the view is created again for it
    public static List cachedTracks;
    /**
     * Content id that cachedTracks belong to. Both fields are static, so all instances share them
     * and they outlive any single view.
     */
    public static String cachedContentId;
    /**
     * Holds the Rx subscriptions made by loadDetail. onDestroyView disposes it and puts a fresh
     * bag in its place, so later loads still have a live container.
     */
    public DisposableBag disposables = new DisposableBag(0);
    public String categoryId;
    public String contentId;
    /**
     * Reset to true each time onCreateView builds a new adapter.
     */
    public boolean firstLoad = true;
    public boolean isBackCategory;
    /**
     * Lets setupListView send the per-content page view only once. It is saved and restored with
     * the instance state, so a recreated fragment does not send it again.
     */
    public boolean sendPageView = true;
    public ItemListAdapter adapter;
    /**
     * When non-empty, loadDetail shows this text and skips the database lookup.
     */
    public String titleOverride;
    public String storeUrl;
    /**
     * Most recent background load thread. loadDetail will not start another while this one is
     * alive.
     */
    public PriorityThread loadThread;

    /**
     * Hands a MultiTask for the entry at this position to a fresh single-thread executor, which
     * also gets the executor itself. Synchronizing on the fragment serializes concurrent calls for
     * the same fragment. The method does nothing without an adapter, an activity or a content id,
     * while a playlist sync is active, or when the position has no entry.
     */
    public static void playTrackAt(TrackListFragment fragment, int position) {
        synchronized (fragment) {
            FragmentActivity activity;
            if (fragment.adapter == null || (activity = fragment.getActivity()) == null || TextUtils.isEmpty(fragment.contentId)) {
                return;
            }
            if (PlaylistSync.active) {
                return;
            }
            u0_2.B0(fragment.context, false);
            MainActivity mainActivity = (MainActivity) activity;
            TrackData data = fragment.adapter.getEntry(position);
            if (data == null) {
                return;
            }
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new MultiTask(fragment, position, mainActivity, data, activity, service, 2));
        }
    }

    /**
     * Stores the three values under the keys that onCreateView reads back, so they survive
     * recreation by the framework.
     */
    public static TrackListFragment newInstance(String contentId, String categoryId, boolean isBackCategory) {
        TrackListFragment fragment = new TrackListFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("category_id", categoryId);
        args.putBoolean("is_back_category", isBackCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles only request 701. The bundle carries the TrackData under track_data and a
     * playlist_id array indexed by the chosen position. A missing or wrongly typed piece ends the
     * call silently.
     */
    @Override
    public void onItemResult(int requestCode, int index, Bundle listener) {
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (requestCode == 701) {
            Serializable serializable = listener.getSerializable("track_data");
            if (serializable == null) {
                return;
            }
            if (!(serializable instanceof TrackData)) {
                return;
            }
            TrackData data = (TrackData) serializable;
            String[] playlistIds = listener.getStringArray("playlist_id");
            // Guards the index. For example, index 2 with a two-element array fails here, since
            // the length 2 is not greater than 2.
            if (playlistIds == null || playlistIds.length <= index) {
                return;
            }
            String playlistId = playlistIds[index];
            if (TextUtils.isEmpty(playlistId)) {
                return;
            }
            // The loading dialog is shown before the task is submitted. The task receives the
            // dialog, the fragment manager and its own executor.
            MessageDialogFragment loadingDialog = MessageDialogFragment.newInstance(null);
            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", loadingDialog);
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new AddToPlaylistTask(this, fragmentManager, loadingDialog, service, playlistId, data));
        }
    }

    @Override
    public void onNegativeAction(int requestCode, FragmentActivity activity) {
        // Only request 234 is handled. When the content's sale status is end_sale nothing happens.
        // Otherwise storeUrl is fed to the deep link parser as a VIEW intent and the store tab is
        // opened.
        if (requestCode != 234) {
            return;
        }
        String saleStatus = SaleStatusHelper.getStatus(context, contentId);
        if (Objects.equals(saleStatus, "end_sale")) {
            return;
        }
        DeepLinkParser parser = DeepLinkParser.DEFAULT;
        Uri uri = Uri.parse(storeUrl);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        parser.parseIntent(intent);
        MainHost mainHost = host;
        // MOVE_TAB is a shared constant, and its tab field is overwritten with STORE before
        // execute runs.
        NavigationAction action = MenuAction.MOVE_TAB;
        action.tab = TabType.STORE;
        MainActivity mainActivity = (MainActivity) mainHost;
        action.execute(mainActivity);
    }

    /**
     * Reloads through loadDetail with a handler built around this fragment.
     */
    @Override
    public void refresh() {
        com.google.android.material.internal.G_2 handler = new com.google.android.material.internal.G_2(19, this);
        this.loadDetail(handler);
    }

    /**
     * Returns null unless the fragment has both an activity and a parent fragment. The casts
     * assume MainActivity and RootTabFragment, so any other host throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();
        Fragment parentFragment = this.getParentFragment();
        if (activity == null || parentFragment == null) {
            return null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        RootTabFragment rootTab = (RootTabFragment) parentFragment;
        FragmentActivity currentActivity = this.getActivity();
        Fragment currentParent = this.getParentFragment();
        LinearLayout rootLayout;
        // If this branch left rootLayout null, setupListView would return at once for it.
        if (currentActivity == null || currentParent == null) {
            rootLayout = null;
        } else {
            MainActivity hostActivity = (MainActivity) currentActivity;
            RootTabFragment parentTab = (RootTabFragment) currentParent;
            Resources resources = this.getResources();
            rootLayout = new LinearLayout(this.context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            try {
                Context headerContext = this.context;
                LinearLayout headerRow = new LinearLayout(headerContext);
                // Orientation 0 is horizontal.
                headerRow.setOrientation(0);
                headerRow.setBackgroundColor(resources.getColor(2131034151));
                Context titleContext = this.context;
                TextView titleView = new TextView(titleContext);
                // loadDetail looks up the title by this id.
                titleView.setId(2131231050);
                titleView.setTextColor(resources.getColor(2131034977));
                // Unit 0 is pixels, which matches the pixel size read from resources.
                titleView.setTextSize(0, resources.getDimensionPixelSize(2131100615));
                // Gravity 16 centers the text vertically.
                titleView.setGravity(16);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setPadding(resources.getDimensionPixelSize(2131100275),
                        0, resources.getDimensionPixelSize(2131100275), 0);
                app.dialogs.AppUtils.applyTextViewTypeface(titleView);
                // Width MATCH_PARENT with weight 1 lets the title take the space left beside the
                // button.
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
                headerRow.addView(titleView, titleParams);
                Context buttonContext = this.context;
                ImageView headerButton = new ImageView(buttonContext);
                headerButton.setId(2131230824);
                headerButton.setImageResource(2131165510);
                int buttonWidth = resources.getDimensionPixelSize(2131099743);
                int buttonHeight = resources.getDimensionPixelSize(2131099742);
                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                buttonParams.setMarginEnd(resources.getDimensionPixelSize(2131100255));
                headerRow.addView(headerButton, buttonParams);
                // Header button clicks go through ClickDispatcher with code 12 and the parent tab.
                headerButton.setOnClickListener(new ClickDispatcher(this, 12, parentTab));
                rootLayout.addView(headerRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Context adapterContext = this.context;
                // A new adapter is made for each view and starts with a count of zero. Its items
                // come later, for example from the track cache below.
                ItemListAdapter adapter = new ItemListAdapter();
                this.adapter = adapter;
                adapter.count = 0;
                adapter.context = adapterContext;
                adapter.resources = adapterContext.getResources();
                this.firstLoad = true;
                Context listContext = this.context;
                ListView listView = new ListView(listContext);
                // setupListView finds the list by this id.
                listView.setId(2131231048);
                listView.setBackgroundColor(resources.getColor(2131034985));
                listView.setCacheColorHint(resources.getColor(2131034985));
                int dividerColor = resources.getColor(2131034233);
                ColorDrawable divider = new ColorDrawable(dividerColor);
                listView.setDivider(divider);
                listView.setDividerHeight(resources.getDimensionPixelSize(2131099813));
                listView.setScrollingCacheEnabled(false);
                listView.setAdapter(this.adapter);
                rootLayout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                listView.setOnItemClickListener(new SettingsClickListener(this, hostActivity, 8));
                listView.setOnItemLongClickListener(new ItemLongClickListener(this));
            } catch (Exception e) {
                // The part of the layout built so far is still returned
            }
        }
        // Arguments are read after the layout is built. onViewStateRestored runs later and may
        // replace these values from the saved state.
        Bundle args = this.getArguments();
        if (args != null) {
            this.contentId = args.getString("content_id");
            this.categoryId = args.getString("category_id");
            this.isBackCategory = args.getBoolean("is_back_category");
        }
        u0_2.v0(this.context, this.categoryId, this.contentId);
        HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        // While a playlist sync is active, the right button is labeled, enabled only when tracks
        // are pending, and routes clicks to ClickDispatcher code 11. The adapter also gets a
        // wrapper around the header. Otherwise the left button gets a bookmark listener and the
        // standard right button is set up.
        if (headerLayout != null && PlaylistSync.active) {
            headerLayout.setTitle(this.context.getString(2131755650));
            mainActivity.setupHeaderLeftButton();
            headerLayout.setRightButtonText(2131755137);
            if (PlaylistSync.pendingTracks.size() > 0) {
                headerLayout.setRightButtonEnabled(true);
            } else {
                headerLayout.setRightButtonEnabled(false);
            }
            headerLayout.setRightButtonEvent(new ClickDispatcher(this, 11, mainActivity));
            this.adapter.headerContainer = new com.google.android.material.internal.G_2(20, headerLayout);
        } else if (headerLayout != null) {
            headerLayout.setTitle(this.context.getString(2131755650));
            mainActivity.setupHeaderLeftButton();
            headerLayout.setLeftButtonEvent(new BookmarkClickListener(this, mainActivity, rootTab, 13));
            mainActivity.setupHeaderRightButton();
        }

        // A matching id reuses the cached tracks and sets up the list right away. For example,
        // cache "A" and content "A" reuses the tracks. Content "B" clears the cache and records
        // "B" as its new id.
        if (!TextUtils.isEmpty(cachedContentId) && this.contentId.equals(cachedContentId)) {
            this.adapter.items = cachedTracks;
            this.setupListView(rootLayout);
        } else {
            cachedTracks = null;
            cachedContentId = this.contentId;
        }
        F1_2 analytics = F1_2.s(this.context);
        String screenName = "View_" + "トラックリスト";
        analytics.A(activity, screenName, TrackListFragment.class);
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops queued title updates from reaching views that are gone.
        this.disposables.dispose();
        this.disposables = new DisposableBag(0);
    }

    /**
     * Returns early unless the fragment is attached to an activity and its parent is a
     * RootTabFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment fragment = this.getParentFragment();
        FragmentActivity activity = this.getActivity();
        if (activity == null || fragment == null) return;
        if (!(fragment instanceof RootTabFragment)) {
            return;
        }

        MainActivity mainActivity = (MainActivity) activity;
        RootTabFragment rootTab = (RootTabFragment) fragment;
        Fragment parentFragment = this.getParentFragment();
        if (adapter != null && parentFragment != null && parentFragment instanceof RootTabFragment) {
            RootTabFragment parentTab = (RootTabFragment) parentFragment;
            // A pending deep link decides whether this screen stays open
            DeepLinkParser parser = DeepLinkParser.DEFAULT;
            // restart marks a pending deep link, and destination 1 leaves it untouched. The mapped
            // state decides what happens: 2 resets the link and pops the whole back stack, 3 hands
            // a back press to the tab, and 4 is handled below. Any other state falls through to
            // the load.
            if (parser.restart) {
                int destination = parser.destination;
                if (destination != 1) {
                    String linkedContentId = parser.contents;
                    int state = PlaybackStatus.ordinal(destination);
                    if (state != 2) {
                        if (state == 3) {
                            parentTab.handleBackPressed();
                            return;
                        }

                        if (state == 4) {
                            // State 4 keeps the screen only when the link targets this same
                            // content. Otherwise it pops the back stack and leaves the link for
                            // the next screen. A link that names no content ends here, or the
                            // library would open it again and again.
                            if (!TextUtils.isEmpty(linkedContentId)
                                    && !TextUtils.isEmpty(contentId)
                                    && linkedContentId.equals(contentId)) {
                                parser.reset();
                            } else {
                                if (TextUtils.isEmpty(linkedContentId)) {
                                    parser.reset();
                                }
                                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                return;
                            }
                        }
                    } else {
                        // This branch does not return after popping, so the logout check and
                        // loadDetail still run.
                        parser.reset();
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            }
        }
        // A logged-out activity clears the whole back stack instead of loading.
        if (mainActivity.loggedOut) {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }

        // Every resume reloads the detail, and the callback gets false if a load is still running.
        com.google.android.material.bottomappbar.c_2 callback = new com.google.android.material.bottomappbar.c_2(25, this);
        loadDetail(callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same keys newInstance uses plus send_page_view. onViewStateRestored reads all
        // four back.
        outState.putString("content_id", contentId);
        outState.putString("category_id", categoryId);
        outState.putBoolean("is_back_category", isBackCategory);
        outState.putBoolean("send_page_view", sendPageView);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            contentId = savedInstanceState.getString("content_id");
            categoryId = savedInstanceState.getString("category_id");
            isBackCategory = savedInstanceState.getBoolean("is_back_category");
            sendPageView = savedInstanceState.getBoolean("send_page_view");
        }
    }

    /**
     * Reports false at once when there is no view or the previous load thread is still alive.
     * Otherwise it sets the title and starts a BackgroundTask, holding the handler, on a
     * PriorityThread with priority 6. The title is titleOverride when that is set. If not, it
     * comes from the database row for contentId and is delivered to the main thread by
     * ConsumerDispatcher code 14.
     */
    public final void loadDetail(Callback handler) {
        View rootView = this.getView();
        if (rootView == null) {
            handler.onResult(false);
        } else {
            TextView titleView = rootView.findViewById(2131231050);
            if (titleView != null) {
                if (TextUtils.isEmpty(titleOverride)) {
                    if (!TextUtils.isEmpty(contentId)) {
                        ContentsDatabase database = ContentsDatabase.getContentsDatabase(context);
                        // The query runs on the calling thread; only the delivery of its result
                        // goes through the io and main-thread schedulers. A missing row leaves the
                        // title unset.
                        ContentItem item = database.getContent(contentId, null);
                        int bufferSize = AsyncSingle.bufferSize;
                        if (item != null) {
                            AsyncSingle single = (new JustSingle(item)).subscribeOn(SchedulerProvider.io).observeOn(MainThreadScheduler.get());
                            ConsumerDispatcher onLoaded = new ConsumerDispatcher(this, 14, titleView);
                            ConsumerObserver observer = new ConsumerObserver(onLoaded, RxFunctions.onErrorMissing);
                            single.subscribe(observer);
                            // Added to the bag so onDestroyView can cancel delivery to a title
                            // view that no longer exists.
                            disposables.add(observer);
                        }
                    }
                } else {
                    titleView.setText(this.titleOverride);
                }
            }

            Thread runningThread = loadThread;
            // Any live thread blocks a new load, including one that is blocked or waiting.
            if (runningThread != null && runningThread.isAlive()) {
                handler.onResult(false);
            } else {
                BackgroundTask task = new BackgroundTask(this, handler);
                int priority = 6;
                PriorityThread thread = new PriorityThread(task, priority);
                // Kept so the next call can check whether this load is still running.
                loadThread = thread;
                thread.start();
            }
        }
    }

    /**
     * Posts a TaskRunner for the list to the main looper, so that work runs after the current
     * main-thread message and not inline. Returns without doing anything when there is no view or
     * no activity.
     */
    public final void setupListView(View rootView) {
        if (rootView == null) {
            return;
        }
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        ListView listView = (ListView) rootView.findViewById(2131231048);
        (new Handler(Looper.getMainLooper())).post(new TaskRunner(this, 29, listView));
        if (sendPageView && !TextUtils.isEmpty(contentId)) {
            F1_2 analytics = F1_2.s(context);
            // The screen name joins the content id and the title string with an underscore. For
            // example, content "X12" with title "T" sends "X12_T". Clearing sendPageView afterward
            // stops a second send.
            String screenName = contentId + "_" + context.getString(2131755650);
            analytics.A(activity, screenName, TrackListFragment.class);
            sendPageView = false;
        }
    }
}
