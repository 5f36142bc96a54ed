/*
 * Runs one job chosen by taskType, with target, payload and handler cast to whatever types that
 * job needs. Case 0 sends a crash report through a ReportSender and then sleeps for a rate-limited
 * delay. Case 1 plays an animation, and cases 2 and 6 insert playlist tracks before continuing on
 * the UI thread. Case 4 refreshes a category list view. The list-loading cases (3, 5, 7, 8 and
 * default) build a list, store it on the fragment's adapter, and then post a follow-up runnable to
 * the main-looper Handler that their constructors create.
 */
package app.report;

import app.bookmarks.ClickDispatcher;

import app.contentdetail.ListOrderComparator;

import app.task.TaskRunnable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.billing.sync.AnimationEndListener;
import app.database.BoughtDao;
import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import app.emoji.DelayedPost;
import app.lesson.CategoryEntry;
import app.lesson.CategoryFragment;
import app.lesson.ContentListAdapter;
import app.lesson.ContentState;
import app.lesson.LibraryFragment;
import app.lesson.RightButtonClickListener;
import app.lesson.TrackListFragment;
import app.menu.PlaylistSync;
import app.playlist2.AudioLibrary;
import app.playlist2.MusicListFragment;
import app.playlist2.PlaylistFragment;
import app.playlist2.ViewUpdater;
import app.sales.ButtonComparator;
import app.sales.Callback;
import app.task2.CrashReport;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.model.Category;
import app.model.ContentItem;

/**
 * Each case casts the three Object fields to the types it expects, so a constructor call that
 * mixes them up only fails with ClassCastException when run executes.
 */
public final class BackgroundTask implements Runnable {

    public final int taskType;
    /**
     * Case 0 expects a ReportSender, case 2 a RightButtonClickListener, case 3 a LibraryFragment,
     * cases 4 and 5 a CategoryFragment, case 6 a ClickDispatcher, case 7 a TrackListFragment, case
     * 8 a PlaylistFragment and the default case a MusicListFragment; case 1 does not read it
     * inside run.
     */
    public final Object target;
    /**
     * Case 0 reads a CrashReport here, case 1 a RelativeLayout and case 4 a ListView; the fragment
     * constructors store their Callback here, and run itself does not read it for those cases.
     */
    public final Object payload;
    /**
     * Case 0 reads a TaskCompletionSource here, case 1 Resources and case 4 a FragmentActivity;
     * the list-loading cases read a Handler bound to the main looper.
     */
    public final Object handler;

    /**
     * General form for callers that are not one of the fragments below; the caller must pass
     * objects matching the casts of the chosen taskType.
     */
    public BackgroundTask(Object target, Object payload, Object handler, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.handler = handler;
    }

    /**
     * Fixes taskType at 5 and binds a Handler to the main looper, so the loader can post its
     * finished list to the UI thread from whatever thread runs it.
     */
    public BackgroundTask(CategoryFragment fragment, Callback callback) {
        this.taskType = 5;
        this.target = fragment;
        this.handler = new Handler(Looper.getMainLooper());
        this.payload = callback;
    }

    /**
     * Same pattern as above, with taskType 7 selecting the track loader.
     */
    public BackgroundTask(TrackListFragment fragment, Callback callback) {
        this.taskType = 7;
        this.target = fragment;
        this.handler = new Handler(Looper.getMainLooper());
        this.payload = callback;
    }

    /**
     * Same pattern, with taskType 3 selecting the library category loader.
     */
    public BackgroundTask(LibraryFragment fragment, Callback callback) {
        this.taskType = 3;
        this.target = fragment;
        this.handler = new Handler(Looper.getMainLooper());
        this.payload = callback;
    }

    /**
     * Same pattern, with taskType 8 selecting the playlist loader.
     */
    public BackgroundTask(PlaylistFragment fragment, Callback callback) {
        this.taskType = 8;
        this.target = fragment;
        this.handler = new Handler(Looper.getMainLooper());
        this.payload = callback;
    }

    /**
     * Same pattern, with taskType 9, which the default branch of run handles.
     */
    public BackgroundTask(MusicListFragment fragment, Callback callback) {
        this.taskType = 9;
        this.target = fragment;
        this.handler = new Handler(Looper.getMainLooper());
        this.payload = callback;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                ReportSender sender = (ReportSender) target;
                CrashReport report = (CrashReport) payload;
                TaskCompletionSource callback = (TaskCompletionSource) handler;
                // The send is handed to the sender before any waiting, so the delay below
                // separates this report from the next one rather than holding this one back.
                sender.sendReport(report, callback);
                ((AtomicInteger) sender.retryState.l).set(0);
                // Base spacing between sends in milliseconds; for example, a rate of 10 per minute
                // gives 6000 ms.
                double delayScaleMs = 60000.0 / sender.ratePerMinute;
                // Scales the spacing by backoffBase raised to the current fill level and caps it
                // at one hour; for example, base 1.5, level 2 and scale 6000 give 13500 ms.
                // updateFillLevel may also change the sender's stored level as a side effect.
                double delayMs = Math.min(3600000.0, Math.pow(sender.backoffBase, sender.updateFillLevel()) * delayScaleMs);
                // Formats seconds with two decimals in the US locale, so the decimal mark is a dot
                // on every device; for example, 13500 ms logs as "13.50 s".
                String logMessage = "Delay for: " + String.format(Locale.US, "%.2f", delayMs / 1000.0) + " s for report: " + report.reportId;
                // Level 3 is Log.DEBUG, so the line is written only when that tag is enabled for
                // debug output.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", logMessage, null);
                }
                try {
                    // Blocks the running thread for the computed delay, which is what spaces out
                    // successive reports; the cast drops any fraction of a millisecond.
                    Thread.sleep((long) delayMs);
                } catch (InterruptedException ignored) {
                }
                return;
            }
            case 1: {
                // Two 500 ms translationY animators play one after the other on the container, and
                // AnimationEndListener is given this task when the set ends.
                List<Animator> animators = new ArrayList<>();
                AnimatorSet animatorSet = new AnimatorSet();
                RelativeLayout container = (RelativeLayout) payload;
                Resources resources = (Resources) handler;
                ObjectAnimator slideOut = ObjectAnimator.ofFloat(container, "translationY", 0.0f, 0.0f);
                slideOut.setDuration(500L);
                animators.add(slideOut);
                // The end offset comes from a dimension resource, which getDimension returns
                // already converted to pixels.
                ObjectAnimator slideIn = ObjectAnimator.ofFloat(container, "translationY", 0.0f, resources.getDimension(2131100248));
                slideIn.setDuration(500L);
                animators.add(slideIn);
                animatorSet.playSequentially(animators);
                animatorSet.addListener(new AnimationEndListener(this));
                animatorSet.start();
                return;
            }
            case 2: {
                RightButtonClickListener listener = (RightButtonClickListener) target;
                // Inserts tracks on the current thread first, then TaskRunnable 23 continues on
                // the UI thread with this task.
                PlaylistSync.insertTracks(listener.fragment.context);
                listener.mainActivity.runOnUiThread(new TaskRunnable(23, this));
                return;
            }
            case 3: {
                LibraryFragment fragment = (LibraryFragment) target;
                Handler handler = (Handler) this.handler;
                ArrayList<CategoryEntry> result = new ArrayList<>();
                // Despite its name, this collects category ids that have at least one content file
                // directly under getExternalFilesDir; it decides whether each category entry is
                // selectable.
                ArrayList<String> boughtIds = new ArrayList<>();
                ArrayList<String> downloadedIds1 = new ArrayList<>();
                // Holds one representative ContentItem per category, kept in insertion order, and
                // chosen by the id rules further down.
                LinkedHashMap<String, ContentItem> latestContentMap = new LinkedHashMap<>();
                ContentStore contentStore = ContentStore.getCategoryStore(fragment.context);
                ContentsDatabase contentsDatabase = ContentsDatabase.getContentsDatabase(fragment.context);
                ItemTable itemTable = ItemTable.forDownloads(fragment.context);
                int downloadMode = u0_2.x(fragment.context);
                // Selection mode forces mode 0, so bought items are listed whatever download mode
                // is saved.
                if (fragment.adapter.selectionMode) {
                    downloadMode = 0;
                }
                // Keeps only the downloaded ids whose file exists, checking the app-specific
                // external files directory first and AppUtils.getExternalStorageDir second.
                for (int i = 0; i < itemTable.getDownloadedIds().size(); i++) {
                    File file = new File(fragment.context.getExternalFilesDir(null) + "/" + itemTable.getDownloadedIds().get(i));
                    if (!file.exists()) {
                        file = new File(AppUtils.getExternalStorageDir(fragment.context) + "/" + itemTable.getDownloadedIds().get(i));
                    }
                    if (file.exists()) {
                        downloadedIds1.add(itemTable.getDownloadedIds().get(i));
                    }
                }
                ArrayList<String> contentIds = new ArrayList<>();
                List<ContentItem> contentItems;
                if (downloadMode != 0) {
                    if (downloadMode == 1) {
                        contentIds.addAll(downloadedIds1);
                    }
                } else {
                    BoughtDao boughtDao = BoughtDao.getInstance(fragment.context);
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    if (activity != null) {
                        // When the activity is attached, bought ids that are also downloaded are
                        // added first and then every bought id is appended, so an id can occur
                        // twice; the per-category map below keeps one item per category either
                        // way.
                        contentIds.addAll(MainActivity.retainCommon(boughtDao.getBoughtIdsWithPendingWhere(), downloadedIds1));
                    }
                    contentIds.addAll(boughtDao.getAllBoughtIds());
                }
                // Any other mode leaves the list empty, without headers
                if (downloadMode == 0 || downloadMode == 1) {
                    if (contentIds.size() != 0) {
                        contentItems = new ArrayList<>();
                        // Queries in batches of at most 100 ids; for example, 250 ids become the
                        // sublists 0–100, 100–200 and 200–250.
                        for (int i = 0; i < contentIds.size(); i += 100) {
                            List<String> batch;
                            int end = Math.min(i + 100, contentIds.size());
                            batch = contentIds.subList(i, end);
                            List<ContentItem> items = contentsDatabase.findContents(null, batch);
                            contentItems.addAll(items);
                        }
                        for (ContentItem item2 : contentItems) {
                            if (item2 != null) {
                                // A category counts as selectable only if one of its items is in
                                // the verified download list and its file is in
                                // getExternalFilesDir itself; a file found only in the fallback
                                // directory does not count here.
                                if (downloadedIds1.contains(item2.contentsId)) {
                                    File downloadDir = fragment.context.getExternalFilesDir(null);
                                    if (new File(downloadDir + "/" + item2.contentsId).exists()) {
                                        if (!boughtIds.contains(item2.contentsCategory)) {
                                            boughtIds.add(item2.contentsCategory);
                                        }
                                    }
                                }
                                if (latestContentMap.containsKey(item2.contentsCategory)) {
                                    ContentItem existingItem = latestContentMap.get(item2.contentsCategory);
                                    if (existingItem != null) {
                                        try {
                                            // Ids sharing their first seven characters are
                                            // compared by their final digit, and the smaller one
                                            // is kept; for example, an id ending in 2 replaces one
                                            // ending in 5. Otherwise the whole ids are parsed as
                                            // ints and the larger one is kept; for example,
                                            // 10200001 beats 10100005.
                                            if (item2.contentsId.substring(0, 7).equals(existingItem.contentsId.substring(0, 7))) {
                                                int newOrder = Integer.parseInt(item2.contentsId.substring(item2.contentsId.length() - 1));
                                                int existingOrder = Integer.parseInt(existingItem.contentsId.substring(existingItem.contentsId.length() - 1));
                                                if (newOrder < existingOrder) {
                                                    latestContentMap.put(item2.contentsCategory, item2);
                                                }
                                            } else {
                                                if (Integer.parseInt(item2.contentsId) > Integer.parseInt(existingItem.contentsId)) {
                                                    latestContentMap.put(item2.contentsCategory, item2);
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                } else {
                                    latestContentMap.put(item2.contentsCategory, item2);
                                }
                            }
                        }
                        // Builds one entry for each category summary returned for the distinct
                        // category ids, marking it selectable when that category has a downloaded
                        // file.
                        List<Category> categories = contentStore.getCategoriesSummary(new ArrayList<>(latestContentMap.keySet()));
                        for (Category category : categories) {
                            CategoryEntry entry = new CategoryEntry();
                            entry.category = category;
                            entry.selectable = boughtIds.contains(category.categoryId);
                            result.add(entry);
                        }
                        // Looks up each representative's category again, one by one, and stores
                        // its content id on the entry whose category id matches ignoring case;
                        // items with an empty or unknown category are skipped.
                        for (ContentItem item2 : latestContentMap.values()) {
                            Category category = null;
                            String categoryId = item2.contentsCategory;
                            if (!TextUtils.isEmpty(categoryId)) {
                                ArrayList<String> categoryIds = new ArrayList<>();
                                categoryIds.add(categoryId);
                                List<Category> categoryList = contentStore.getCategoriesSummary(categoryIds);
                                if (categoryList.size() != 0) {
                                    category = categoryList.get(0);
                                }
                            }
                            if (category == null) {
                                continue;
                            }
                            for (CategoryEntry existingCategoryEntry : result) {
                                if (existingCategoryEntry.category.categoryId.equalsIgnoreCase(category.categoryId)) {
                                    existingCategoryEntry.latestContentId = item2.contentsId;
                                    break;
                                }
                            }
                        }
                        String orderData = u0_2.y(fragment.context).getString("lib_category_order_key", null);
                        List<String> orderList = null;
                        if (orderData != null) {
                            orderList = AppUtils.parseCsvToList(orderData);
                        }
                        // A saved order shorter than the entry list means categories were added
                        // since it was saved. The saved ids are stamped into the store from last
                        // to first with the current time, the missing category ids are appended,
                        // and the merged order is saved back.
                        if (orderList != null && orderList.size() < result.size()) {
                            Collections.reverse(orderList);
                            for (String contentId : orderList) {
                                if (!contentId.isEmpty()) {
                                    contentStore.updateSyncOrder(contentId, AppUtils.getUtcTimeMillis());
                                }
                            }
                            // Undoes the reversal used only for stamping, so the merged list keeps
                            // the saved order.
                            Collections.reverse(orderList);
                            List<String> reorderedList = new ArrayList<>(orderList);
                            for (CategoryEntry entry2 : result) {
                                String categoryIdToAdd = entry2.category.categoryId;
                                if (!reorderedList.contains(categoryIdToAdd)) {
                                    reorderedList.add(categoryIdToAdd);
                                }
                            }
                            orderList = reorderedList;
                            Context context = fragment.getContext();
                            ArrayList<String> currentOrder = new ArrayList<>(reorderedList);
                            // commit writes synchronously and returns only once the value is
                            // stored.
                            u0_2.y(context).edit().putString("lib_category_order_key", AppUtils.joinStrings(currentOrder)).commit();
                        }
                        List<String> finalOrder = (orderList != null) ? orderList : orderList;
                        ListOrderComparator comparator = new ListOrderComparator(1);
                        comparator.order = finalOrder;
                        // Sorts entries with ListOrderComparator mode 1 against the order list,
                        // which is still null when nothing was ever saved.
                        Collections.sort(result, comparator);
                    }
                    // An empty result gets a single untitled-row placeholder whose text depends on
                    // the mode; only modes 0 and 1 reach this point.
                    if (result.size() == 0) {
                        String emptyMessage = "";
                        if (downloadMode == 0) {
                            emptyMessage = fragment.context.getString(2131755518);
                        } else if (downloadMode == 1) {
                            emptyMessage = fragment.context.getString(2131755171);
                        }
                        CategoryEntry emptyEntry = new CategoryEntry();
                        emptyEntry.title = emptyMessage;
                        result.add(emptyEntry);
                    }
                    CategoryEntry headerEntry = new CategoryEntry();
                    headerEntry.title = fragment.context.getString(2131755515);
                    headerEntry.isHeader = true;
                    // The section header always goes to index 0 here, including above the
                    // placeholder row.
                    result.add(0, headerEntry);
                    // When the last played content still has a file in getExternalFilesDir, a
                    // header and that content row are inserted above the section header. The
                    // header is inserted second so that it ends up first. Otherwise u0_2.t0 is
                    // called with the context.
                    String latestConsentId = u0_2.v(fragment.context);
                    if (!TextUtils.isEmpty(latestConsentId)) {
                        String lastContentId = (String) u0_2.w(fragment.context, latestConsentId).get("play_last_content_id");
                        if (!TextUtils.isEmpty(lastContentId)
                                && new File(fragment.context.getExternalFilesDir(null) + "/" + lastContentId).exists()) {
                            ContentItem lastContentItem = null;
                            ArrayList<String> lookupIds = new ArrayList<>();
                            lookupIds.add(lastContentId);
                            List<ContentItem> foundItems = contentsDatabase.findContents(null, lookupIds);
                            if (foundItems.size() != 0) {
                                lastContentItem = foundItems.get(0);
                            }
                            if (lastContentItem != null) {
                                CategoryEntry lastPlayedEntry = new CategoryEntry();
                                lastPlayedEntry.content = lastContentItem;
                                result.add(0, lastPlayedEntry);
                                CategoryEntry lastPlayedHeader = new CategoryEntry();
                                lastPlayedHeader.title = fragment.context.getString(2131755239);
                                result.add(0, lastPlayedHeader);
                            }
                        } else {
                            u0_2.t0(fragment.context);
                        }
                    }
                    // When the flag is false, an info row and then a title row are inserted at
                    // index 0. The final order is therefore title, info, last-played header,
                    // last-played content, section header, then categories.
                    boolean hasRestoredPurchases = u0_2.N(fragment.context);
                    if (!hasRestoredPurchases) {
                        CategoryEntry infoEntry = new CategoryEntry();
                        infoEntry.title = fragment.context.getString(2131755245);
                        infoEntry.isInfo = true;
                        result.add(0, infoEntry);
                        CategoryEntry titleEntry = new CategoryEntry();
                        titleEntry.title = fragment.context.getString(2131755513);
                        titleEntry.isTitle = true;
                        result.add(0, titleEntry);
                    }
                }
                // The adapter and the static LibraryFragment.libraryItems receive the same list
                // instance, even in unsupported modes where it holds nothing.
                fragment.adapter.items = result;
                LibraryFragment.libraryItems = result;
                // TaskRunnable 24 is posted to the main looper with this task, only after the list
                // has been assigned.
                handler.post(new TaskRunnable(24, this));
                return;
            }
            case 4: {
                ListView listView = (ListView) payload;
                CategoryFragment fragment = (CategoryFragment) target;
                ContentListAdapter adapter = fragment.adapter;
                // Does nothing at all if either the adapter or the list view is missing.
                if (adapter != null && listView != null) {
                    adapter.notifyDataSetChanged();
                    listView.invalidateViews();
                    // Only on the first view, this scrolls to the row whose content id equals the
                    // play status's last content id. It falls back to row 0 when there is no
                    // status, no items or no match.
                    if (fragment.firstView) {
                        fragment.firstView = false;
                        ContentListAdapter adapter1 = fragment.adapter;
                        int selectedIndex = 0;
                        if (adapter1.playStatus != null) {
                            List<ContentState> contentItems = adapter1.items;
                            if (contentItems != null && contentItems.size() != 0) {
                                String lastContentId = (String) adapter1.playStatus.get("play_last_content_id");
                                if (!TextUtils.isEmpty(lastContentId)) {
                                    for (int i = 0; i < adapter1.items.size(); i++) {
                                        ContentState state = (ContentState) adapter1.items.get(i);
                                        if (state != null) {
                                            String contentId = state.content.contentsId;
                                            if (contentId.equals(lastContentId)) {
                                                selectedIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        listView.setSelection(selectedIndex);
                    }
                    // The page view is sent once, because the flag clears only after a non-empty
                    // first content id is found; an empty or missing first row leaves it set for a
                    // later run.
                    if (fragment.sendPageView) {
                        ContentListAdapter adapter2 = fragment.adapter;
                        if (adapter2 != null && adapter2.count != 0) {
                            ContentState firstState = adapter2.getEntry(0);
                            if (firstState != null) {
                                String contentId = firstState.content.contentsId;
                                if (!TextUtils.isEmpty(contentId)) {
                                    // Uses the first three characters of the content id as a
                                    // prefix; an id shorter than three characters throws
                                    // StringIndexOutOfBoundsException.
                                    String subString = contentId.substring(0, 3);
                                    // Passes the activity held in handler, a label built from the
                                    // prefix and two string resources, and the fragment class.
                                    F1_2.s(fragment.context).A((FragmentActivity) handler,
                                            subString + "_" + fragment.context.getString(2131755142) + "(" + fragment.context.getString(2131755214) + ")",
                                            CategoryFragment.class);
                                    fragment.sendPageView = false;
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                CategoryFragment fragment = (CategoryFragment) target;
                Handler handler = (Handler) this.handler;
                ContentListAdapter adapter = fragment.adapter;
                String categoryId = fragment.categoryId;
                ArrayList<ContentState> states = new ArrayList<>();
                ArrayList<String> downloadedIds = new ArrayList<>();
                // The same existence check as the library loader: the external files directory
                // first, then the fallback storage directory.
                ItemTable itemTable = ItemTable.forDownloads(fragment.context);
                for (int i = 0; i < itemTable.getDownloadedIds().size(); i++) {
                    File file = new File(fragment.context.getExternalFilesDir(null) + "/" + itemTable.getDownloadedIds().get(i));
                    if (!file.exists()) {
                        file = new File(AppUtils.getExternalStorageDir(fragment.context) + "/" + itemTable.getDownloadedIds().get(i));
                    }
                    if (file.exists()) {
                        downloadedIds.add(itemTable.getDownloadedIds().get(i));
                    }
                }
                ArrayList<String> contentIds = new ArrayList<>();
                int downloadMode = u0_2.x(fragment.context);
                if (adapter.selectionMode) {
                    downloadMode = 0;
                }
                BoughtDao boughtDao = BoughtDao.getInstance(fragment.context);
                // Fetched once, because it feeds both the mode 0 id list and the streamable flag
                // on each row.
                ArrayList<String> boughtIds = boughtDao.getBoughtIdsWithPendingWhere();
                if (downloadMode != 0) {
                    if (downloadMode == 1) {
                        contentIds.addAll(downloadedIds);
                    }
                } else {
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    if (activity != null) {
                        contentIds.addAll(MainActivity.retainCommon(boughtIds, downloadedIds));
                    }
                    contentIds.addAll(boughtDao.getAllBoughtIds());
                }
                // With no ids, the adapter still receives an empty list and the follow-up is still
                // posted.
                if (!contentIds.isEmpty()) {
                    ContentsDatabase contentsDatabase = ContentsDatabase.getContentsDatabase(fragment.context);
                    ArrayList<ContentItem> contents = new ArrayList<>();
                    for (int i = 0; i < contentIds.size(); i += 100) {
                        int end = Math.min(i + 100, contentIds.size());
                        List<String> batch = contentIds.subList(i, end);
                        // Unlike the library loader, this query is limited to the fragment's
                        // categoryId.
                        List<ContentItem> batchItems = contentsDatabase.findContents(categoryId, batch);
                        contents.addAll(batchItems);
                    }
                    // The saved content order is stored per category, under a key made of the
                    // prefix plus the category id.
                    String libOrderKey = "lib_content_order" + fragment.categoryId;
                    String orderData = u0_2.y(fragment.context).getString(libOrderKey, null);
                    List<String> orderList = null;
                    if (orderData != null) {
                        orderList = AppUtils.parseCsvToList(orderData);
                    }
                    ArrayList<String> reorderedList = null;
                    // Downloaded ids missing from the saved order are each inserted at index 0, so
                    // they end up in reverse order at the front; for example, saved [a, b] with
                    // downloads [c, d] gives [d, c, a, b]. With no saved order, the comparator
                    // receives null.
                    if (orderList != null) {
                        reorderedList = new ArrayList<>(orderList);
                        for (String downloadedId : downloadedIds) {
                            if (!reorderedList.contains(downloadedId)) {
                                reorderedList.add(0, downloadedId);
                            }
                        }
                    }
                    Collections.sort(contents, new ListOrderComparator(reorderedList));
                    for (ContentItem contentItem : contents) {
                        String contentId = contentItem.contentsId;
                        ContentState state = new ContentState();
                        state.content = contentItem;
                        File contentFile = new File(fragment.context.getExternalFilesDir(null) + "/" + contentId);
                        if (!contentFile.exists()) {
                            contentFile = new File(AppUtils.getExternalStorageDir(fragment.context) + "/" + contentId);
                        }
                        // A row is selectable only when external storage is mounted, its id is in
                        // the verified download list and its file exists in either directory.
                        if (!AppUtils.isExternalStorageMounted() || !downloadedIds.contains(contentId) || !contentFile.exists()) {
                            state.selectable = false;
                        } else {
                            state.selectable = true;
                        }
                        state.summary = contentItem.getSummary();
                        if (contentItem.contentsDetail != null) {
                            state.summary = contentItem.getSummary();
                        }
                        state.streamable = false;
                        // Streamable depends only on the id being in the bought-with-pending list,
                        // independent of whether it is downloaded.
                        if (boughtIds.contains(state.content.contentsId)) {
                            state.streamable = true;
                        }
                        states.add(state);
                    }
                }
                adapter.items = states;
                // The static cache shares the adapter's list instance, and TaskRunnable 26 is
                // posted afterwards with this task.
                CategoryFragment.cachedList = fragment.adapter.items;
                handler.post(new TaskRunnable(26, this));
                return;
            }
            case 6: {
                ClickDispatcher dispatcher = (ClickDispatcher) target;
                // Like case 2, except that the fragment and activity are reached through the
                // dispatcher's target and extra fields, and TaskRunnable 28 continues on the UI
                // thread.
                PlaylistSync.insertTracks(((TrackListFragment) dispatcher.target).context);
                ((MainActivity) dispatcher.extra).runOnUiThread(new TaskRunnable(28, this));
                return;
            }
            case 7: {
                TrackListFragment fragment = (TrackListFragment) target;
                Handler handler = (Handler) this.handler;
                Context context = fragment.context;
                String contentId = fragment.contentId;
                List tracks;
                // An empty contentId leaves tracks null, and that null is still stored in the
                // adapter and the static cache before TaskRunnable 29 is posted.
                if (!TextUtils.isEmpty(contentId)) {
                    ContentStore contentStore = ContentStore.getTrackStore(context);
                    tracks = contentStore.getTracksByContents(contentId);
                } else {
                    tracks = null;
                }
                fragment.adapter.items = tracks;
                TrackListFragment.cachedTracks = fragment.adapter.items;
                handler.post(new TaskRunnable(29, this));
                return;
            }
            case 8: {
                PlaylistFragment fragment = (PlaylistFragment) target;
                List orderData = null;
                Handler handler = (Handler) this.handler;
                ArrayList playlist = null;
                FragmentActivity activity = fragment.getActivity();
                // Without an attached activity or mounted external storage, the playlist stays
                // null and null is what gets stored and posted.
                if (activity != null) {
                    MainActivity mainActivity = (MainActivity) activity;
                    ArrayList tempPlaylist = new ArrayList<>();
                    if (AppUtils.isExternalStorageMounted()) {
                        ArrayList systemList = AudioLibrary.loadLibrary(mainActivity, 0, -1L);
                        if (systemList != null && systemList.size() != 0) {
                            tempPlaylist.addAll(systemList);
                        }
                        // The result of u0_2.u decides which of the two saved order keys is read;
                        // either key's value is parsed as a list of longs.
                        if (u0_2.u(mainActivity.getApplicationContext())) {
                            String tempOrder = u0_2.y(fragment.context).getString("lib_favorite_speech_rate_order_key", null);
                            if (tempOrder != null) {
                                orderData = AppUtils.parseLongList(tempOrder);
                            }
                        } else {
                            String tempOrder = u0_2.y(fragment.context).getString("lib_favorite_order_key", null);
                            if (tempOrder != null) {
                                orderData = AppUtils.parseLongList(tempOrder);
                            }
                        }
                        // Collections.sort can throw IllegalArgumentException when a comparator
                        // breaks its contract; that exception is ignored here and the playlist is
                        // used as it stands.
                        try {
                            ButtonComparator comparator = new ButtonComparator();
                            comparator.source = orderData;
                            Collections.sort(tempPlaylist, comparator);
                        } catch (IllegalArgumentException ignored) {
                        }
                        playlist = tempPlaylist;
                    }
                }
                fragment.adapter.items = playlist;
                // The playlist is posted together with code 13 through a DelayedPost on the
                // main-looper handler.
                handler.post(new DelayedPost(this, 13, playlist));
                return;
            }
            default: {
                // Covers taskType 9 from the MusicListFragment constructor, and any other value
                // passed through the general constructor.
                MusicListFragment fragment = (MusicListFragment) target;
                Handler mainHandler = (Handler) handler;
                List songs = null;
                try {
                    songs = fragment.queryTracks();
                    // The saved song order is applied only when mediaId is -1 and musicMode is 4.
                    if (songs != null && fragment.mediaId == -1L && fragment.musicMode == 4) {
                        String serializedOrder = u0_2.y(fragment.context).getString("music_playlist_order_key_", null);
                        List<String> songOrder = null;
                        if (serializedOrder != null) {
                            songOrder = AppUtils.parseCsvToList(serializedOrder);
                        }
                        ListOrderComparator comparator = new ListOrderComparator(3);
                        comparator.order = songOrder;
                        Collections.sort(songs, comparator);
                    }
                    fragment.adapter.items = (ArrayList) songs;
                    // For musicMode 1 with mediaId -1, a ViewUpdater with flag 0 also runs on
                    // AsyncTask's serial executor, while the flag-1 updater is always posted to
                    // the main handler.
                    if (fragment.musicMode == 1 && fragment.mediaId == -1L) {
                        AsyncTask.execute(new ViewUpdater(this, (ArrayList) songs, 0));
                    }
                    mainHandler.post(new ViewUpdater(this, (ArrayList) songs, 1));
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }
}
