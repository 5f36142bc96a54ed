/*
 * Runs one of many background or UI jobs from a single Runnable, picked by the int kind fixed at
 * construction. The Object fields source, target and holder carry that job's inputs, and each
 * branch casts them to the types it needs. The jobs include bookmark insert, load and delete;
 * playlist loading and copying; paged category and content downloads written to the local store;
 * and measurement event, user-property and instance-id work. Long jobs finish by posting a
 * follow-up Runnable to a main-looper Handler, so the UI is touched only from there. run() has a
 * case for each kind 0 to 28, and every other kind falls to the bookmark-grouping default branch.
 */
package app.bookmarks;

import androidx.core.view.WindowInsetsAnimationCompat;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.measurement.X0_2;
import com.google.android.gms.internal.measurement.Y0_2;
import com.google.android.gms.internal.measurement.a1_2;
import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzaz;
import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zznb;
import com.google.android.gms.measurement.internal.zzo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import app.adapter.CategoryLoader;
import app.bookmarks.ContentEntry;
import app.adapter.ItemListRequest;
import app.adapter.CategoryResult;
import app.base.AppUtils;
import app.billing.BillingResult;
import app.billing.PurchaseInfo;
import app.billing.PurchaseResult;
import library.version.ContentAdapter;
import app.contentdetail.ContentsAdapter;
import app.contentdetail.CategoryTextbookFragment;
import app.contentdetail.DetailAdapter;
import app.contentdetail.ListOrderComparator;
import app.contentdetail.TextbookListFragment;
import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.database.GogakuDatabaseHelper;
import app.database.ItemTable;
import app.database.ContentStore;
import app.dialogs.AlertDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.PlaylistEditDialog;
import app.dialogs.PlaylistCreateListener;
import app.events.store.MultiListener;
import app.link.DeepLinkParser;
import app.menu.PlaylistSync;
import app.menu.PlaylistAdapter;
import app.menu.PlaylistFragment2;
import app.menu.SongAdapter;
import app.menu.ActionClickListener;
import app.model.Bookmark;
import app.model.ItemRef;
import app.model.Category;
import app.model.ContentItem;
import app.model.Playlist;
import app.playlist.HeaderButtonListener;
import app.playlist.PlaylistFragment;
import app.billing.PurchaseListener;
import app.sales.Callback;
import app.sales.SalesUpdater;
import app.indicator.DatabaseHandle;
import app.ui.UiRunnable;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

import app.measure.J0_2;
import app.measure.K0_2;
import app.measure.P0_2;
import app.measure.b0_2;
import app.measure.g0_2;
import app.measure.h0_2;
import app.measure.k1;
import app.measure.o1_2;
import app.measure.q0_2;
import app.measure.s0_2;

/**
 * Each constructor sets kind and fills the three Object slots in the layout its branch of run()
 * expects, so a kind paired with the wrong slot contents fails with a ClassCastException inside
 * run().
 */
public final class TaskRunnable3 implements Runnable {
    /**
     * Selects the branch in run(); it is final, so one instance always performs the same job.
     */
    public final int kind;
    /**
     * The meaning of source, target and holder changes with kind. For example, kinds 3, 5, 9, 12
     * and 29 keep a main-looper Handler in source, a Callback in target and the fragment in
     * holder.
     */
    public Object source;
    public Object target;
    public Object holder;

    /**
     * Leaves all three slots null, so the caller must assign the fields that the chosen kind reads
     * before the task runs.
     */
    public TaskRunnable3(int kind) {
        this.kind = kind;
    }

    /**
     * The arguments arrive as target, source, holder, which is not the order the fields are
     * declared in, so callers must pass them in this order.
     */
    public TaskRunnable3(Object target, Object source, Object holder, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.holder = holder;
    }

    /**
     * Maps the first argument to holder, the second to target and the third to source. The boolean
     * is never read; it only gives this overload a different signature from the four-argument
     * Object constructor.
     */
    public TaskRunnable3(Object _task, Object _holder, Object _event, int _kind, boolean _unused) {
        this.kind = _kind;
        holder = _task;
        target = _holder;
        source = _event;
    }

    /**
     * Kind 21. The message is checked not to be empty and not kept. holder receives results through
     * postResult.
     */
    public TaskRunnable3(J0_2 _task, String _message, URL _request,
            com.google.android.material.internal.G_2 _downloadListener) {
        kind = 21;
        holder = _task;
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(_message);
        target = _request;
        source = _downloadListener;
    }

    /**
     * Kind 9 reloads the textbook category list. The Handler is bound to the main looper, so
     * whatever thread runs this task, the results it posts are handled on the UI thread.
     */
    public TaskRunnable3(TextbookListFragment _textbookListFragment, Callback _callback) {
        kind = 9;
        holder = _textbookListFragment;
        source = new Handler(Looper.getMainLooper());
        target = _callback;
    }

    /**
     * Kind 12 loads the contents of one category through loadCategoryContents; as with kind 9,
     * results go back through a main-looper Handler.
     */
    public TaskRunnable3(CategoryTextbookFragment _fragment, Callback _callback) {
        kind = 12;
        holder = _fragment;
        source = new Handler(Looper.getMainLooper());
        target = _callback;
    }

    /**
     * Kind 29 has no case of its own in run(), so it reaches the default branch, which groups
     * bookmarks under the fragment's items.
     */
    public TaskRunnable3(PlaylistFragment _fragment, Callback _callback) {
        kind = 29;
        holder = _fragment;
        source = new Handler(Looper.getMainLooper());
        target = _callback;
    }

    /**
     * Kind 5 rebuilds the playlist list of the fragment and posts the refresh through the
     * main-looper Handler.
     */
    public TaskRunnable3(PlaylistFragment2 _fragment, Callback _callback) {
        kind = 5;
        holder = _fragment;
        source = new Handler(Looper.getMainLooper());
        target = _callback;
    }

    /**
     * Kind 10 waits for the fragment's loader thread to stop and then schedules follow-up work
     * that can read the list view and string kept here.
     */
    public TaskRunnable3(CategoryTextbookFragment _upstream, ListView _downstream, String _callback) {
        kind = 10;
        // Reading the singleton makes sure it is initialized.
        DeepLinkParser _handler = DeepLinkParser.DEFAULT;
        holder = _upstream;
        target = _downstream;
        source = _callback;
    }

    /**
     * Kind 3 reloads the items of the fragment's current playlist and posts the refresh through
     * the main-looper Handler.
     */
    public TaskRunnable3(app.menu.PlaylistFragment _fragment, Callback _callback) {
        kind = 3;
        holder = _fragment;
        source = new Handler(Looper.getMainLooper());
        target = _callback;
    }

    /**
     * Kind 7 stores the view, the state object and the animator; animationState is taken but not
     * kept, and run() applies the state to the view before starting the animator.
     */
    public TaskRunnable3(View view, WindowInsetsAnimationCompat animationState, F1_2 playbackState, ValueAnimator animator) {
        kind = 7;
        target = view;
        source = playbackState;
        holder = animator;
    }

    /**
     * Kind 13 is started from savePlaylistName. source is that parent task, whose holder is the
     * PlaylistCreateListener and whose target is the new playlist name. target is the playlist
     * database, and holder is the single-thread executor this task shuts down when it finishes.
     */
    public TaskRunnable3(TaskRunnable3 _holder, ContentsDatabase _database, ExecutorService _executor) {
        kind = 13;
        source = _holder;
        target = _database;
        holder = _executor;
    }

    /**
     * Refreshes one category's contents in the fragment's adapter. It first shows cached rows when
     * a reload is pending, then requests the next page from the server, writes the rows and paging
     * state to local storage, re-reads the store, and finally checks purchases when on sale.
     */
    private void loadCategoryContents() {
        Handler handler = (Handler) source;
        CategoryTextbookFragment fragment = (CategoryTextbookFragment) holder;
        FragmentActivity activity = fragment.getActivity();
        FragmentManager fragmentManager = fragment.getFragmentManager();
        boolean bool;
        // Bails out with false when the fragment is detached, has no adapter, or has no category,
        // and after the error dialog when offline. The result is still posted to the handler.
        if (activity != null && fragmentManager != null && fragment.adapter != null && !TextUtils.isEmpty(fragment.categoryId)) {
            MainActivity mainActivity = (MainActivity) activity;
            ContentsDatabase contentsDatabase = ContentsDatabase.getContentsDatabase(fragment.context);
            // Cached rows are shown only while needsReload is set. The flag is cleared only when
            // the cache held rows, so an empty cache is queried again on the next run.
            if (fragment.needsReload) {
                String string = mainActivity.isOnSale ? "now_on_sale" : "end_sale";
                ArrayList localItems = contentsDatabase.findContentsFiltered(fragment.categoryId, null, string);
                if (localItems.size() > 0) {
                    fragment.needsReload = false;
                }
                DetailAdapter detailAdapter = fragment.adapter;
                CategoryTextbookFragment.sortByCategory(fragment, localItems);
                detailAdapter.items = localItems;
                DetailAdapter detailAdapter1 = fragment.adapter;
                boolean onSaleVar = mainActivity.isOnSale;
                detailAdapter1.purchase = null;
                detailAdapter1.updating = onSaleVar;
                detailAdapter1.onSale = onSaleVar;
                // Posts the cached list to the UI before the network request starts, so the user
                // sees stored data while the download runs.
                handler.post(new TaskRunnable2(24, this));
            }
            // When offline, it shows the error dialog and posts false itself, then returns before
            // the loading dialog is ever shown.
            if (!app.dialogs.AppUtils.isNetworkConnected(fragment.context)) {
                AppUtils.showErrorDialog(fragment.context, fragmentManager);
                handler.post(new TaskRunnable(this, false, 2));
                return;
            }
            // This loading dialog stays up for the whole request and is removed only after the
            // result has been applied.
            MessageDialogFragment m = MessageDialogFragment.newInstance(fragment.context.getString(2131755489));
            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", m);
            SalesUpdater syncManager = SalesUpdater.getInstance(fragment.context);
            String categoryId = fragment.categoryId;
            String saleType;
            if (mainActivity.isOnSale) {
                saleType = "now_on_sale";
            } else {
                saleType = "end_sale";
            }
            Context context = syncManager.context;
            ArrayList loadedItems;
            if (TextUtils.isEmpty(categoryId)) {
                loadedItems = null;
            } else {
                loadedItems = new ArrayList<>();
                ArrayList tracks = new ArrayList<>();
                // The page to request is stored per category and sale type. For example, category
                // "12" on sale reads the key "content_requested_page_12now_on_sale", and page 1 is
                // used when nothing is stored.
                int page = u0_2.G(context).getInt("content_requested_page_" + categoryId + saleType, 1);
                // On-sale example for category "12", page 2:
                // "filter_detail=1&cate=12&page=2&dt=<stored>&current_update=<stored temp>".
                // Off-sale requests read the "endSale"/"endSaleTemp" keys and add "&end=1".
                StringBuilder builder = new StringBuilder("filter_detail=1&cate=");
                builder.append(categoryId);
                builder.append("&page=");
                builder.append(page);
                builder.append("&dt=");
                if (!saleType.equals("end_sale")) {
                    builder.append(TextUtils.isEmpty(categoryId) ? "00000000000000"
                            : u0_2.M(context).getString(categoryId, "00000000000000"));
                    if (page > 1) {
                        builder.append("&current_update=");
                        builder.append(TextUtils.isEmpty(categoryId) ? "00000000000000"
                                : u0_2.M(context).getString("saleTemp" + categoryId, "00000000000000"));
                    }
                } else {
                    builder.append(TextUtils.isEmpty(categoryId) ? "00000000000000"
                            : u0_2.M(context).getString("endSale" + categoryId, "00000000000000"));
                    builder.append("&end=1");
                    if (page > 1) {
                        builder.append("&current_update=");
                        builder.append(TextUtils.isEmpty(categoryId) ? "00000000000000"
                                : u0_2.M(context).getString("endSaleTemp" + categoryId, "00000000000000"));
                    }
                }
                ItemListRequest request = new ItemListRequest();
                request.reset();
                // Any status other than 200 makes loadedItems null. That later shows the error
                // dialog and reports false without touching the stored paging state.
                if (request.load(syncManager.context, null, false, builder.toString()) != 200) {
                    loadedItems = null;
                } else {
                    ArrayList results = request.items;
                    if (results.size() > 0) {
                        // reset is true on page 1 or when the server flags a paging reset, and it
                        // is passed to saveContents together with the sale-type flag.
                        boolean reset = request.pagingReset || page == 1;
                        for (Object result : results) {
                            CategoryResult entry = (CategoryResult) result;
                            loadedItems.add(entry.header);
                            tracks.addAll(entry.items);
                        }
                        if ("end_sale".equalsIgnoreCase(saleType)) {
                            ContentStore.saveContents(context, loadedItems, tracks, reset, true);
                        } else {
                            ContentStore.saveContents(context, loadedItems, tracks, reset, false);
                        }
                        // hasNext of 0 marks the last page: S gets false and lastUpdate goes
                        // through X for end-sale or U for on-sale. While more pages remain, S gets
                        // true and lastUpdate goes through Y or V instead.
                        if (request.hasNext == 0) {
                            u0_2.S(context, false, categoryId, saleType);
                            if ("end_sale".equalsIgnoreCase(saleType)) {
                                u0_2.X(context, categoryId, request.lastUpdate);
                            } else {
                                u0_2.U(context, categoryId, request.lastUpdate);
                            }
                        } else {
                            u0_2.S(context, true, categoryId, saleType);
                            if ("end_sale".equalsIgnoreCase(saleType)) {
                                u0_2.Y(context, categoryId, request.lastUpdate);
                            } else {
                                u0_2.V(context, categoryId, request.lastUpdate);
                            }
                        }
                        // On a paging reset, the other sale type's state for this category goes
                        // through s0, and its stored value is set back to the all-zero default
                        // string. The stored page drops to 1 only when more pages follow.
                        if (request.pagingReset) {
                            if (saleType.equalsIgnoreCase("end_sale")) {
                                u0_2.s0(context, categoryId, "now_on_sale");
                                u0_2.s0(context, categoryId, "now_on_sale");
                                u0_2.U(context, categoryId, "00000000000000");
                            } else {
                                u0_2.s0(context, categoryId, "end_sale");
                                u0_2.s0(context, categoryId, "end_sale");
                                u0_2.X(context, categoryId, "00000000000000");
                            }
                            if (request.hasNext > 0) {
                                u0_2.T(1, context, categoryId, saleType);
                            }
                        } else if (request.hasNext > 0) {
                            // Without a reset, the next run asks for the following page. For
                            // example, page 2 with hasNext above 0 stores 3 through T.
                            u0_2.T(page + 1, context, categoryId, saleType);
                        }
                    } else {
                        u0_2.S(context, false, categoryId, saleType);
                        if ("end_sale".equalsIgnoreCase(saleType)) {
                            u0_2.X(context, categoryId, request.lastUpdate);
                        } else {
                            u0_2.U(context, categoryId, request.lastUpdate);
                        }
                    }
                }
            }
            if (loadedItems == null) {
                AppUtils.showErrorDialog(fragment.context, fragmentManager);
                bool = false;
            } else {
                // The store is read again only when the server returned rows; otherwise the
                // adapter keeps the list it already had.
                if (loadedItems.size() > 0) {
                    ArrayList localItems2 = contentsDatabase.findContentsFiltered(fragment.categoryId, null, mainActivity.isOnSale ? "now_on_sale" : "end_sale");
                    DetailAdapter detailAdapter = fragment.adapter;
                    CategoryTextbookFragment.sortByCategory(fragment, localItems2);
                    detailAdapter.items = localItems2;
                }
                bool = true;
            }
            // The loading dialog is removed on both the success and the error path before the
            // purchase check.
            AppUtils.removeFragment(fragmentManager, m);
            // Purchase state is looked up only after a successful load while on sale. In every
            // other case the adapter is set to have no purchase and not to be updating.
            if (bool && mainActivity.isOnSale) {
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = fragment.adapter.items;
                if (arrayList2 != null) {
                    for (Object item : arrayList2) {
                        ContentItem contentItem = (ContentItem) item;
                        String str2 = contentItem.purchaseFlag;
                        // Only items with a non-empty purchaseFlag other than "0" count. Each adds
                        // one id made of the package name, a dot and the appId, such as
                        // "<package>.42" for appId "42", and repeated ids are added once.
                        if (!TextUtils.isEmpty(str2) && !str2.equals("0")) {
                            String str = fragment.context.getPackageName() + "." + contentItem.appId;
                            if (!arrayList.contains(str)) {
                                arrayList.add(str);
                            }
                        }
                    }
                }
                if (arrayList.size() == 0) {
                    DetailAdapter detailAdapter2 = fragment.adapter;
                    detailAdapter2.purchase = null;
                    detailAdapter2.updating = false;
                } else {
                    // The billing result comes back through this MultiListener. Case 11 of run()
                    // reads a MultiListener whose delegate is a task like this one holding the
                    // fragment, and applies the purchase to the adapter.
                    MultiListener multiListener = new MultiListener(13, this);
                    // With no billing manager no query is made, and nothing here resets the
                    // adapter's updating flag.
                    if (mainActivity.billingManager != null) {
                        mainActivity.runOnUiThread(new K0_2(mainActivity, arrayList, 4, multiListener));
                    }
                }
            } else {
                DetailAdapter detailAdapter3 = fragment.adapter;
                detailAdapter3.purchase = null;
                detailAdapter3.updating = false;
            }
        } else {
            // The fragment is detached, or has no adapter or category; nothing is loaded, and
            // false is posted below.
            bool = false;
        }
        // Posted on every path but the offline one, which posts false itself, so the fragment
        // hears the outcome even when nothing was loaded.
        handler.post(new TaskRunnable(this, bool, 2));
    }

    /**
     * Saves the name typed in the playlist dialog. The DialogInterface is in source, the
     * PlaylistCreateListener in holder and the name in target. On success it may start a kind-13
     * copy of playlist items, then closes the progress dialog, notifies the callback and shuts the
     * dialog's executor down.
     */
    private void savePlaylistName() {
        DialogInterface dialog = (DialogInterface) source;
        PlaylistCreateListener listener = (PlaylistCreateListener) holder;
        Playlist playlist = listener.playlist;
        PlaylistEditDialog playlistEditDialog = listener.owner;
        Context context = listener.context;
        ContentsDatabase database = ContentsDatabase.getPlaylistDatabase(context);
        String name = (String) target;
        // A duplicate name stops everything: the dialog closes, the name is kept in cachedLabel,
        // an alert is shown, an "error_a_33" record is passed to F1_2, and the executor is shut
        // down before returning.
        if (database.existsPlaylistName(new String[]{name})) {
            dialog.dismiss();
            AppUtils.cachedLabel = name;
            AppUtils.removeFragment(playlistEditDialog.getFragmentManager(), playlistEditDialog.progressDialog);
            AppUtils.showDialog(playlistEditDialog.getFragmentManager(), "DIALOG_UTILS_ALERT_TAG",
                    AlertDialogFragment.newInstance(4, null, context.getString(2131755476), context.getString(2131755445), null, true));
            F1_2.s(context).v(context.getString(2131755188), "error_a_33");
            playlistEditDialog.executor.shutdown();
            return;
        }
        // In addingTrack mode the playlist is saved under the new name and the flag is cleared.
        // Because the flag is now false, the next block can still run in the same call when the
        // input field's text is not yet a saved playlist name.
        if (PlaylistFragment2.addingTrack) {
            playlist.name = name;
            database.savePlaylist(playlist);
            PlaylistFragment2.addingTrack = false;
            AppUtils.cachedLabel = null;
            AppUtils.cachedVersion = null;
        }
        // A new playlist is saved and its first matching id from getPlaylistIds is added to
        // selectedTracks, so that get(0) needs the save just made to be found.
        if (!PlaylistFragment2.addingTrack && !database.existsPlaylistName(new String[]{listener.input.getText().toString()})) {
            playlist.name = name;
            database.savePlaylist(playlist);
            PlaylistFragment2.selectedTracks.add((String) database.getPlaylistIds(name).get(0));
            // The item copy runs on its own single-thread executor, which the kind-13 task
            // receives in holder and shuts down itself.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new TaskRunnable3(this, database, service));
        }
        AppUtils.removeFragment(playlistEditDialog.getFragmentManager(), playlistEditDialog.progressDialog);
        // TaskRunnable2(28) reaches the main thread only when the dialog has a callback to notify.
        if (playlistEditDialog.callback != null) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable2(28, this));
        }
        // The dialog is dismissed and its executor is shut down on this success path as well, so
        // the dialog's executor is not reused after either outcome.
        playlistEditDialog.onDismiss(dialog);
        playlistEditDialog.executor.shutdown();
    }

    /**
     * Copies the tracks of PlaylistFragment2.renamedPlaylistId into the playlist just created by
     * the parent task, whose id is looked up by the parent's name, and then shuts down this task's
     * executor.
     */
    private void copyPlaylistItems() {
        TaskRunnable3 parent = (TaskRunnable3) source;
        PlaylistCreateListener listener = (PlaylistCreateListener) parent.holder;
        // When suppressUpdates is false nothing is copied and the executor is only shut down.
        if (PlaylistFragment2.suppressUpdates) {
            ArrayList items = ItemTable.forPlaylistItems(listener.context).getTracksByPlaylist(PlaylistFragment2.renamedPlaylistId);
            int copied = 0;
            for (Object item : items) {
                ContentEntry original = (ContentEntry) item;
                ContentEntry copy = new ContentEntry();
                // The target playlist id is looked up again by name for each copied entry, taking
                // the first id that getPlaylistIds returns.
                copy.playlistId = (String) ((ContentsDatabase) target).getPlaylistIds((String) parent.target).get(0);
                copy.categoryId = original.categoryId;
                copy.contentId = original.contentId;
                copy.trackId = original.trackId;
                copy.thumbnailUrl = original.thumbnailUrl;
                copy.mediaUrl = original.mediaUrl;
                copy.localPath = original.displayTitle;
                copy.trackTitle = original.trackTitle;
                copy.trackNumber = original.trackNumber;
                copy.checksum = original.checksum;
                copy.lastModified = original.lastModified;
                ItemTable.forPlaylistItems(listener.context).insertTrack(copy);
                PlaylistFragment2.renamedPlaylistId = "";
                copied++;
            }
            // The executor is shut down and the cached label and version are cleared once every
            // entry read has been inserted; an empty source list meets this at zero.
            if (copied == items.size()) {
                ((ExecutorService) holder).shutdown();
                AppUtils.cachedLabel = null;
                AppUtils.cachedVersion = null;
            }
        } else {
            ((ExecutorService) holder).shutdown();
        }
    }

    /**
     * Forwards the three slots unchanged to r_2.E; the product query itself happens there.
     */
    private void queryProductDetails() {
        com.android.billingclient.api.r_2.E((com.android.billingclient.api.r_2) target, (MultiListener) source, (PurchaseListener) holder);
    }

    /**
     * Stores the default event parameters for one app id as a single serialized blob. The Bundle
     * is filtered key by key, each remaining entry is converted into a parameter message, and the
     * message bytes are written to the "default_event_params" table.
     */
    private void saveDefaultEventParameters() {
        h0_2 service = (h0_2) target;
        String appId = (String) source;
        Bundle parameters = (Bundle) holder;
        l1.i_2 store = service.c.c;
        k1.v(store);
        store.g();
        store.k();
        g0_2 scion = store.a;
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(appId);
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty("dep");
        TextUtils.isEmpty("");
        zzaz eventParams;
        // A null or empty Bundle still produces a row, holding an empty parameter set.
        if (parameters != null && !parameters.isEmpty()) {
            // The filtering works on this copy, so removed keys never change the caller's Bundle.
            Bundle bundle = new Bundle(parameters);
            Iterator<String> iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key == null) {
                    app.measure.G_2 logger = scion.i;
                    g0_2.f(logger);
                    logger.f.b("Param name can't be null");
                    // A null key is logged and removed from the copy, and the loop moves on.
                    iterator.remove();
                    continue;
                }
                o1_2 utils = scion.l;
                g0_2.g(utils);
                // A null from Z drops the key with a log entry; otherwise the key and the value Z
                // returned are passed to z for the copy.
                Object value = utils.Z(bundle.get(key), key);
                if (value == null) {
                    app.measure.G_2 logger = scion.i;
                    g0_2.f(logger);
                    logger.i.a(scion.m.f(key), "Param value can't be null");
                    iterator.remove();
                    continue;
                }
                o1_2 utils2 = scion.l;
                g0_2.g(utils2);
                utils2.z(bundle, key, value);
            }
            eventParams = new zzaz(bundle);
        } else {
            eventParams = new zzaz(new Bundle());
        }
        app.measure.N_2 converter = store.h();
        X0_2 builder = Y0_2.B();
        builder.c();
        Y0_2.y(0L, (Y0_2) builder.k);
        BaseBundle values = eventParams.j;
        // Each surviving key becomes one parameter, built by the converter from its value.
        // checkNotNull guards values, since null values were already removed above.
        for (String key : values.keySet()) {
            a1_2 param = b1_2.C();
            param.f(key);
            Object value = values.get(key);
            com.google.android.gms.common.internal.Preconditions.checkNotNull(value);
            converter.G(param, value);
            builder.e(param);
        }
        // The data size logged next is the length of this serialized array.
        byte[] data = ((Y0_2) builder.a()).c();
        store.d().n.c("Saving default event parameters, appId, data size", scion.m.c(appId), data.length);
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_id", appId);
        contentValues.put("parameters", data);
        try {
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that breaks a
            // constraint is replaced rather than refused. A -1 return and an SQLiteException are
            // both only logged.
            if (store.n().insertWithOnConflict("default_event_params", null, contentValues, 5) == -1L) {
                store.d().f.a(app.measure.G_2.m(appId), "Failed to insert default event parameters (got -1). appId");
            }
        } catch (SQLiteException e) {
            store.d().f.c("Error storing default event parameters. appId", app.measure.G_2.m(appId), e);
        }
    }

    /**
     * Handles a conditional user property for the app in source. After T() on the runner,
     * property.l.zza() decides the path: null goes to m, anything else goes to E.
     */
    private void setConditionalUserProperty() {
        zzo appInfo = (zzo) source;
        h0_2 service = (h0_2) holder;
        service.c.T();
        zzae property = (zzae) target;
        if (property.l.zza() == null) {
            service.c.m(property, appInfo);
            return;
        }
        service.c.E(property, appInfo);
    }

    /**
     * Calls T() on the runner before o, as the other user-property and event methods here do, then
     * passes the event in target and the string in source.
     */
    private void logEvent() {
        h0_2 service = (h0_2) holder;
        service.c.T();
        service.c.o((zzbe) target, (String) source);
    }

    /**
     * Hands an event to service.y, first letting a loaded per-app script engine edit it or add new
     * events when the app has a non-empty config.
     */
    private void processEvent() {
        h0_2 service = (h0_2) holder;
        k1 runner = service.c;
        zzbe event = (zzbe) target;
        String name = event.j;
        zzaz params = event.k;
        // A "_cmp" event whose "_cis" origin is "referrer broadcast" or "referrer API" is renamed
        // to "_cmpx". It keeps its params and the other two event fields, and every later step
        // uses the renamed event.
        if ("_cmp".equals(name) && params != null) {
            BaseBundle bundle = params.j;
            if (bundle.size() != 0) {
                String origin = bundle.getString("_cis");
                if ("referrer broadcast".equals(origin) || "referrer API".equals(origin)) {
                    runner.d().l.a(event.toString(), "Event has been filtered ");
                    event = new zzbe("_cmpx", event.k, event.l, event.m);
                }
            }
        }
        String eventName = event.j;
        zzo appInfo = (zzo) source;
        l1.X_2 configStore = runner.a;
        app.measure.N_2 converter = runner.g;
        k1.v(configStore);
        String appId = appInfo.j;
        // An empty app id or a missing or empty config skips the engine entirely and ends at the
        // plain y call at the end.
        if (!TextUtils.isEmpty(appId)) {
            androidx.collection.ArrayMap configs = configStore.h;
            com.google.android.gms.internal.measurement.w_2 engine = null;
            com.google.android.gms.internal.measurement.K0_2 config = (com.google.android.gms.internal.measurement.K0_2) configs.getOrDefault(appId,
                    null);
            if (config != null && config.o() != 0) {
                runner.d().n.a(appId, "EES config found for");
                l1.X_2 configStore2 = runner.a;
                k1.v(configStore2);
                if (!TextUtils.isEmpty(appId)) {
                    engine = (com.google.android.gms.internal.measurement.w_2) configStore2.j.get(appId);
                }
                // A config without a loaded engine also falls back to sending the event unchanged.
                if (engine == null) {
                    runner.d().n.a(appId, "EES not loaded for");
                    service.y(event, appInfo);
                    return;
                }
                boolean applied;
                try {
                    k1.v(converter);
                    // The engine gets the params as a map and the event name mapped through
                    // s0_2.c; when no mapping exists, the original name is used.
                    HashMap map = app.measure.N_2.A(event.k.v(), true);
                    String mapped = s0_2.c(eventName, s0_2.c, s0_2.a);
                    String scriptName = mapped == null ? eventName : mapped;
                    applied = engine.b(new com.google.android.gms.internal.measurement.d_2(scriptName, event.m, map));
                } catch (com.google.android.gms.internal.measurement.J_2 e) {
                    runner.d().f.c("EES error. appId, eventName", appInfo.k, eventName);
                    applied = false;
                }
                // An engine error counts as not applied, so the event is still sent unchanged and
                // is never lost.
                if (!applied) {
                    runner.d().n.a(eventName, "EES was not applied to event");
                    service.y(event, appInfo);
                } else {
                    com.google.android.gms.internal.measurement.c_2 state = engine.c;
                    // When the engine's b state differs from its a state, the edited event is sent
                    // in place of the original.
                    if (!state.b.equals(state.a)) {
                        runner.d().n.a(eventName, "EES edited event");
                        k1.v(converter);
                        service.y(app.measure.N_2.u(engine.c.b), appInfo);
                    } else {
                        service.y(event, appInfo);
                    }
                    // Events the engine created are each converted and sent after the main event,
                    // in list order.
                    if (!engine.c.c.isEmpty()) {
                        ArrayList created = engine.c.c;
                        for (Object item : created) {
                            com.google.android.gms.internal.measurement.d_2 createdEvent = (com.google.android.gms.internal.measurement.d_2) item;
                            runner.d().n.a(createdEvent.a, "EES logging created event");
                            k1.v(converter);
                            service.y(app.measure.N_2.u(createdEvent), appInfo);
                        }
                    }
                }
                return;
            }
        }
        service.y(event, appInfo);
    }

    /**
     * Sets or clears a user property for the app in source. A null zza() sends only the property's
     * k field to s, and anything else sends the whole property to p.
     */
    private void setUserProperty() {
        zzo appInfo = (zzo) source;
        h0_2 service = (h0_2) holder;
        service.c.T();
        zznb property = (zznb) target;
        if (property.zza() == null) {
            service.c.s(property.k, appInfo);
            return;
        }
        service.c.p(property, appInfo);
    }

    /**
     * Makes one HTTP request to the URL in target and reports status, error and body through
     * postResult on every path. Timeouts are 60 s to connect and 61 s to read, caching and
     * redirects are off, and responseCode stays 0 if no response was received.
     */
    private void fetchUrl() {
        b0_2 worker = ((J0_2) holder).a.j;
        g0_2.f(worker);
        worker.s();
        int responseCode = 0;
        HttpURLConnection connection = null;
        Map<String, List<String>> headers = null;
        byte[] body;
        try {
            URL url = (URL) target;
            synchronized (com.google.android.gms.internal.measurement.O.class) {
            }
            URLConnection urlConnection = url.openConnection();
            // A URL that opens a non-HTTP connection is reported as an IOException through
            // postResult, like any other I/O failure.
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new IOException("Failed to obtain HTTP connection");
            }
            HttpURLConnection opened = (HttpURLConnection) urlConnection;
            opened.setDefaultUseCaches(false);
            opened.setConnectTimeout(60000);
            opened.setReadTimeout(61000);
            opened.setInstanceFollowRedirects(false);
            opened.setDoInput(true);
            connection = opened;
            responseCode = connection.getResponseCode();
            headers = connection.getHeaderFields();
            body = J0_2.k(connection);
        } catch (IOException e) {
            // On an IOException the error is reported with a null body and the method returns
            // normally.
            if (connection != null) {
                connection.disconnect();
            }
            postResult(responseCode, e, null, headers);
            return;
        } catch (Throwable t) {
            if (connection != null) {
                connection.disconnect();
            }
            postResult(responseCode, null, null, headers);
            throw t;
        }
        // The connection is closed before the result is posted on the success path too.
        connection.disconnect();
        postResult(responseCode, null, body, headers);
    }

    /**
     * Fetches the app instance id into the AtomicReference in target while holding its monitor.
     * notify() in finally wakes one thread waiting on that reference on every exit: success,
     * missing service, denied consent or RemoteException.
     */
    private void fetchAppInstanceId() {
        AtomicReference reference = (AtomicReference) target;
        synchronized (reference) {
            try {
                if (((P0_2) holder).e().q().e(q0_2.ANALYTICS_STORAGE)) {
                    P0_2 client = (P0_2) holder;
                    app.measure.B service = client.d;
                    // With no service bound, the reference is left unchanged and the method
                    // returns; the waiting thread is still notified.
                    if (service == null) {
                        client.d().f.b("Failed to get app instance id");
                        return;
                    }
                    zzo appInfo = (zzo) source;
                    // A non-null id is written to both h() and e().h; a null id is stored in the
                    // reference only.
                    reference.set(service.q(appInfo));
                    String instanceId = (String) reference.get();
                    if (instanceId != null) {
                        ((P0_2) holder).h().s(instanceId);
                        ((P0_2) holder).e().h.h(instanceId);
                    }
                    ((P0_2) holder).y();
                    return;
                }
                ((P0_2) holder).d().k.b("Analytics storage consent denied; will not get app instance id");
                ((P0_2) holder).h().s(null);
                ((P0_2) holder).e().h.h(null);
                // Denied analytics-storage consent clears both stored copies and sets the
                // reference to null before the waiter is notified.
                reference.set(null);
            } catch (RemoteException e) {
                ((P0_2) holder).d().f.a(e, "Failed to get app instance id");
            } finally {
                reference.notify();
            }
        }
    }

    /**
     * Fetches the app instance id and always hands the result to the receiver in source, through
     * f().G in finally.
     */
    private void fetchAppInstanceIdForReceiver() {
        zzo appInfo = (zzo) target;
        T_2 receiver = (T_2) source;
        P0_2 client = (P0_2) holder;
        // instanceId stays null on denied consent, a missing service or a RemoteException, so the
        // receiver gets null in each of those cases.
        String instanceId = null;
        try {
            if (!client.e().q().e(q0_2.ANALYTICS_STORAGE)) {
                client.d().k.b("Analytics storage consent denied; will not get app instance id");
                client.h().s(null);
                client.e().h.h(null);
            } else {
                app.measure.B service = client.d;
                if (service == null) {
                    client.d().f.b("Failed to get app instance id");
                } else {
                    instanceId = service.q(appInfo);
                    if (instanceId != null) {
                        client.h().s(instanceId);
                        client.e().h.h(instanceId);
                    }
                    client.y();
                }
            }
        } catch (RemoteException e) {
            client.d().f.a(e, "Failed to get app instance id");
        } finally {
            client.f().G(instanceId, receiver);
        }
    }

    /**
     * Sends the Bundle in source to the bound service for the app in target. A missing service or
     * a RemoteException is only logged.
     */
    private void sendDefaultEventParameters() {
        zzo appInfo = (zzo) target;
        P0_2 client = (P0_2) holder;
        app.measure.B service = client.d;
        if (service == null) {
            client.d().f.b("Failed to send default event parameters to service");
            return;
        }
        try {
            service.c_3((Bundle) source, appInfo);
        } catch (RemoteException e) {
            client.d().f.a(e, "Failed to send default event parameters to service");
        }
    }

    /**
     * Logs that the last upload request was processed and then passes the job parameters to b on
     * the service kept in the holder's k field.
     */
    private void finishJob() {
        com.google.android.material.bottomappbar.c_2 jobHolder = (com.google.android.material.bottomappbar.c_2) target;
        app.measure.G_2 logger = (app.measure.G_2) source;
        JobParameters parameters = (JobParameters) holder;
        logger.n.b("AppMeasurementJobService processed last upload request.");
        ((l1.Y0_2) (Service) jobHolder.k).b(parameters);
    }

    /**
     * Builds the header from the layout in target and the activity in source.
     */
    private void setupHeader() {
        ((PlaylistFragment) holder).updateHeader((HeaderLayout) target, (MainActivity) source);
    }

    /**
     * Posts kind 17 of UiRunnable to the activity's UI thread, so this task can run on any thread.
     */
    private void refreshOnUiThread() {
        ((HeaderButtonListener) holder).activity.runOnUiThread(new UiRunnable(17, this));
    }

    /**
     * Deletes the selected bookmarks in one transaction, then clears the selection and posts a
     * refresh to the main thread.
     */
    private void deleteBookmarks() {
        PlaylistFragment fragment = (PlaylistFragment) holder;
        DatabaseHandle table = ContentStore.getBookmarkStore(fragment.context);
        ArrayList selectedIds = fragment.selectedItems;
        SQLiteDatabase database = table.database;
        // One placeholder is added per selected id; three ids give "bookmark_id in (?, ?, ?)".
        StringBuilder builder = new StringBuilder("bookmark_id in (");
        for (int i = 0; i < selectedIds.size(); i++) {
            builder.append("?");
            if (i != selectedIds.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        // The ids are Integers turned into strings for the placeholders, in the same order as the
        // clause.
        String[] args = new String[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            args[i] = ((Integer) selectedIds.get(i)).toString();
        }
        // A failed delete rolls back because the transaction is never marked successful; the
        // exception is swallowed and the UI steps below still run.
        try {
            database.beginTransaction();
            database.delete(table.tableName, builder.toString(), args);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are ignored.
        } finally {
            database.endTransaction();
        }
        // The adapter's dirty flag is cleared and the fragment's executor shut down whether or not
        // the delete succeeded.
        fragment.adapter.dirty = false;
        fragment.executor.shutdown();
        // The selection is cleared only after args was built from it, so the delete still sees the
        // ids.
        selectedIds.clear();
        new Handler(Looper.getMainLooper()).post(new com.google.android.material.internal.G_2(13, this));
    }

    /**
     * Bundles the response code, error and body with this task into a K0_2 of kind 0, and passes
     * it to worker p on the holder's b().
     */
    public void postResult(int responseCode, IOException error, byte[] body, Map headers) {
        b0_2 worker = ((J0_2) holder).b();
        K0_2 task = new K0_2(0);
        task.l = this;
        task.k = responseCode;
        task.m = error;
        task.n = body;
        worker.p(task);
    }

    @Override
    public void run() {
        // Kinds 0 to 11 and the default are handled inline; kinds 12 to 28 call the private
        // methods above.
        switch (kind) {
            // Inserts the Bookmark in source into the store in target within a transaction, then
            // shuts down the executor in holder.
            case 0: {
                DatabaseHandle table = (ContentStore) target;
                Bookmark bookmark = (Bookmark) source;
                SQLiteDatabase database = table.database;
                try {
                    database.beginTransaction();
                    // The statement has 12 placeholders and index 1 is never bound, so SQLite
                    // inserts NULL in the first column.
                    SQLiteStatement statement = database.compileStatement("insert into " + table.tableName
                            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
                    // Empty or null strings are bound as "", because SQLiteStatement.bindString
                    // throws on null.
                    statement.bindString(2, TextUtils.isEmpty(bookmark.contentId) ? "" : bookmark.contentId);
                    statement.bindString(3, TextUtils.isEmpty(bookmark.trackId) ? "" : bookmark.trackId);
                    statement.bindString(4, TextUtils.isEmpty(bookmark.trackNumber) ? "" : bookmark.trackNumber);
                    statement.bindString(5, TextUtils.isEmpty(bookmark.contentTitle) ? "" : bookmark.contentTitle);
                    statement.bindString(6, TextUtils.isEmpty(bookmark.trackTitle) ? "" : bookmark.trackTitle);
                    statement.bindString(7, String.valueOf(bookmark.saveTime));
                    statement.bindString(8, TextUtils.isEmpty(bookmark.title) ? "" : bookmark.title);
                    statement.bindLong(9, bookmark.savePosition);
                    statement.bindString(10, TextUtils.isEmpty(bookmark.categoryTitle) ? "" : bookmark.categoryTitle);
                    statement.bindString(11, !TextUtils.isEmpty(bookmark.subCategoryTitle) ? bookmark.subCategoryTitle : "");
                    // createAt is bound without that guard, so a null value throws. The exception
                    // is swallowed, the transaction ends without success, and nothing is inserted.
                    statement.bindString(12, bookmark.createAt);
                    statement.executeInsert();
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    // Failures are ignored.
                } finally {
                    database.endTransaction();
                }
                ((ExecutorService) holder).shutdown();
                // The executor is shut down on both the success and the failure path before
                // returning.
                return;
            }
            // Syncs tracks, marks PlaylistSync active for the current playlist, and runs
            // TaskRunnable kind 6 on the activity's UI thread with a VIEW intent to StartActivity
            // carrying a restart deep link.
            case 1: {
                ClickDispatcher task = (ClickDispatcher) holder;
                app.menu.PlaylistFragment fragment = (app.menu.PlaylistFragment) task.target;
                PlaylistSync.syncTracks(fragment.context);
                String playlistId = fragment.playlist.id;
                PlaylistSync.active = true;
                PlaylistSync.playlistId = playlistId;
                // Reading the singleton makes sure it is initialized.
                DeepLinkParser parser = DeepLinkParser.DEFAULT;
                Uri uri = Uri.parse("gogakuplayer://library?restart=true");
                Intent intent = new Intent(fragment.context, StartActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                ((MainActivity) task.extra).runOnUiThread(new app.tasks.TaskRunnable(this, intent, 6, false));
                return;
            }
            // Syncs tracks, turns PlaylistSync off, and posts TaskRunnable2 kind 3 to the
            // activity's UI thread.
            case 2: {
                BackgroundTask task = ((ActionClickListener) holder).owner;
                PlaylistSync.syncTracks(((app.menu.PlaylistFragment) task.first).context);
                PlaylistSync.setActive(false);
                ((MainActivity) task.fourth).runOnUiThread(new TaskRunnable2(3, this));
                return;
            }
            // Reloads the current playlist's items into the adapter list, ordered by the saved
            // order, then posts TaskRunnable2 kind 4 to the Handler.
            case 3: {
                app.menu.PlaylistFragment fragment = (app.menu.PlaylistFragment) holder;
                SongAdapter adapter = fragment.getPlaylistAdapter();
                // Without an adapter the Callback, if any, gets false, and nothing else happens.
                if (adapter == null) {
                    Callback callback = (Callback) target;
                    if (callback != null) {
                        callback.onComplete(false);
                    }
                } else {
                    ArrayList list = new ArrayList<>();
                    if (fragment.getPlaylistAdapter() != null) {
                        DatabaseHandle table = ItemTable.forPlaylistItems(fragment.context);
                        String playlistId = fragment.playlist.id;
                        ArrayList items = new ArrayList<>();
                        String[] args;
                        String selection;
                        // A non-empty playlist id limits the rows to that playlist through a bound
                        // argument.
                        if (!TextUtils.isEmpty(playlistId)) {
                            args = new String[]{playlistId};
                            selection = "playlist_id = ?";
                        } else {
                            selection = null;
                            args = null;
                        }
                        Cursor cursor = null;
                        try {
                            cursor = GogakuDatabaseHelper.readableDb(table.context)
                                    .rawQuery("SELECT p.*, t.trackTrial FROM playlist_item p INNER JOIN tracks t ON p.track_id = t.trackId AND p.content_id = t.trackContents WHERE "
                                    + selection, args);
                            while (cursor.moveToNext()) {
                                ContentEntry item = new ContentEntry();
                                item.downloadId = cursor.getString(cursor.getColumnIndex("id"));
                                item.playlistId = cursor.getString(cursor.getColumnIndex("playlist_id"));
                                // title and categoryId both receive category_id, and several other
                                // fields receive copies of the same column.
                                item.title = item.categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
                                item.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
                                item.trackId = cursor.getString(cursor.getColumnIndex("track_id"));
                                String categoryTitle = cursor.getString(cursor.getColumnIndex("category_title"));
                                String categorySubTitle = cursor.getString(cursor.getColumnIndex("category_sub_title"));
                                String contentTitle = cursor.getString(cursor.getColumnIndex("content_title"));
                                item.thumbnailUrl = categoryTitle;
                                item.mediaUrl = categorySubTitle;
                                item.artist = item.localPath = contentTitle;
                                // fullTitle joins the two titles with no separator; "Level 1" and
                                // "Spring" give "Level 1Spring".
                                item.fullTitle = categoryTitle + categorySubTitle;
                                item.displayTitle = contentTitle;
                                item.trackNumber = cursor.getString(cursor.getColumnIndex("track_number"));
                                item.trackTitle = cursor.getString(cursor.getColumnIndex("track_title"));
                                item.checksum = cursor.getString(cursor.getColumnIndex("file_name_file"));
                                item.lastModified = cursor.getString(cursor.getColumnIndex("file_name_sound"));
                                item.description = cursor.getString(cursor.getColumnIndex("trackTrial"));
                                // Duplicates, as judged by ContentEntry.equals, are kept only
                                // once.
                                if (!items.contains(item)) {
                                    items.add(item);
                                }
                            }
                        } catch (Exception e) {
                            // Failures leave the list as far as it was read.
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        list.addAll(items);
                        // The order is kept per playlist; id "7" reads
                        // "lib_playlist_item_order_key_7". With nothing stored, the comparator
                        // gets a null order list.
                        if (list.size() != 0) {
                            Context context = fragment.context;
                            String id = fragment.playlist.id;
                            String order = u0_2.y(context).getString("lib_playlist_item_order_key_" + id, null);
                            List orderList = order == null ? null : app.dialogs.AppUtils.parseCsvToList(order);
                            ListOrderComparator comparator = new ListOrderComparator(5);
                            comparator.order = orderList;
                            Collections.sort(list, comparator);
                        }
                    }
                    // The adapter's own list is cleared and refilled in place. PlaylistFragment.sharedList shares
                    // that same list object.
                    List adapterItems = adapter.songs;
                    adapterItems.clear();
                    if (list.size() != 0) {
                        adapterItems.addAll(list);
                    }
                    app.menu.PlaylistFragment.sharedList = adapter.songs;
                    ((Handler) source).post(new TaskRunnable2(4, this));
                }
                return;
            }
            // Points the adapter at the activity's current connection, then refreshes the adapter
            // and the ListView in holder.
            case 4: {
                PlaylistAdapter adapter = (PlaylistAdapter) target;
                adapter.currentPlaylist = ((MainActivity) source).connection;
                adapter.notifyDataSetChanged();
                ((ListView) holder).invalidateViews();
                return;
            }
            // Reloads all playlists into the adapter, sorted by the saved "lib_playlist_order_key"
            // order, with a header row always first.
            case 5: {
                PlaylistFragment2 fragment = (PlaylistFragment2) holder;
                boolean renameMode = PlaylistFragment2.addingTrack;
                PlaylistAdapter adapter = fragment.getPlaylistAdapter();
                if (adapter == null) {
                    Callback callback = (Callback) target;
                    if (callback != null) {
                        callback.onComplete(false);
                    }
                } else {
                    ArrayList list = new ArrayList<>();
                    PlaylistAdapter current = fragment.getPlaylistAdapter();
                    if (current != null) {
                        list.addAll(ContentsDatabase.getPlaylistDatabase(fragment.context).getPlaylists());
                        if (list.size() != 0) {
                            String order = u0_2.y(fragment.context).getString("lib_playlist_order_key", null);
                            List orderList = order == null ? null : app.dialogs.AppUtils.parseCsvToList(order);
                            ListOrderComparator comparator = new ListOrderComparator(4);
                            comparator.order = orderList;
                            Collections.sort(list, comparator);
                        }
                        // The header is inserted at index 0 after sorting, so it never moves. Its
                        // label depends on whether the adapter is in selection mode.
                        Playlist header = new Playlist();
                        if (current.selectionMode) {
                            header.name = fragment.context.getString(2131755060);
                        } else {
                            header.name = fragment.context.getString(2131755467);
                        }
                        list.add(0, header);
                    }
                    // The adapter's own list is cleared and refilled in place, and
                    // fragment.playlists is set to that same list object.
                    List playlists = adapter.playlists;
                    playlists.clear();
                    if (list.size() != 0) {
                        playlists.addAll(list);
                    }
                    fragment.playlists = adapter.playlists;
                    ((Handler) source).post(new TaskRunnable2(5, this));
                }
                return;
            }
            // Runs the Callable in target off the posting thread and delivers its result to the
            // Consumer in source through the Handler in holder. Any exception turns the result
            // into null, so the consumer cannot tell a failure from a null result.
            case 6: {
                Object result = null;
                try {
                    result = ((java.util.concurrent.Callable) target).call();
                } catch (Exception e) {
                    // The result stays null.
                }
                androidx.core.util.Consumer consumer = (androidx.core.util.Consumer) source;
                ((Handler) holder).post(new app.tasks.TaskRunnable(consumer, 10, result));
                return;
            }
            // Applies the state in source to the view with u0_2.h before starting the animator, so
            // the view is set up before the first frame.
            case 7:
                G.u0_2.h((View) target, (F1_2) source);
                ((ValueAnimator) holder).start();
                return;
            // Copies the activity's on-sale flag into the textbook adapter and redraws the list; a
            // null adapter or list view skips all of it.
            case 8: {
                AbsListView listView = (ListView) target;
                ContentsAdapter adapter = ((TextbookListFragment) holder).adapter;
                if (adapter != null && listView != null) {
                    adapter.onSale = ((MainActivity) source).isOnSale;
                    adapter.notifyDataSetChanged();
                    listView.invalidateViews();
                }
                return;
            }
            // Same flow as loadCategoryContents, but for the category list: show cached rows,
            // request the next page, save rows and paging state, then re-read. The final post
            // reports loaded on every path.
            case 9: {
                Handler handler = (Handler) source;
                TextbookListFragment fragment = (TextbookListFragment) holder;
                FragmentActivity activity = fragment.getActivity();
                FragmentManager fragmentManager = fragment.getFragmentManager();
                boolean loaded;
                if (activity != null && fragmentManager != null && fragment.adapter != null) {
                    MainActivity mainActivity = (MainActivity) activity;
                    ContentStore database = ContentStore.getCategoryStore(fragment.context);
                    // viewCreated plays the role needsReload has for contents. It is cleared only
                    // when the cache had rows, and the cached list is posted as TaskRunnable2 kind
                    // 23 before the network request.
                    if (fragment.viewCreated) {
                        ArrayList localCategories = database.queryCategories(mainActivity.isOnSale ? "now_on_sale" : "end_sale", null);
                        if (localCategories.size() > 0) {
                            fragment.viewCreated = false;
                        }
                        ContentsAdapter adapter = fragment.adapter;
                        TextbookListFragment.sortByStoreOrder(fragment, localCategories);
                        adapter.items = localCategories;
                        handler.post(new TaskRunnable2(23, this));
                    }
                    if (app.dialogs.AppUtils.isNetworkConnected(fragment.context)) {
                        MessageDialogFragment dialog = MessageDialogFragment.newInstance(fragment.context.getString(2131755489));
                        AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", dialog);
                        SalesUpdater syncManager = SalesUpdater.getInstance(fragment.context);
                        String saleType;
                        if (mainActivity.isOnSale) {
                            saleType = "now_on_sale";
                        } else {
                            saleType = "end_sale";
                        }
                        Context context = syncManager.context;
                        // The page is stored per sale type, such as "requested_page_end_sale", and
                        // defaults to 1.
                        int page = u0_2.G(context).getInt("requested_page_".concat(saleType), 1);
                        // On sale, page 1 gives "page=1&dt=<categoryUpdate>". End sale, page 3
                        // gives
                        // "page=3&dt=<endSalesCategoryUpdate>&end=1&current_update=<endSalesCategoryUpdateTemp>".
                        StringBuilder builder = new StringBuilder("page=");
                        builder.append(page);
                        builder.append("&dt=");
                        if (!saleType.equals("end_sale")) {
                            builder.append(u0_2.M(context).getString("categoryUpdate", "00000000000000"));
                            if (page > 1) {
                                builder.append("&current_update=");
                                builder.append(u0_2.M(context).getString("categoryUpdateTemp", "00000000000000"));
                            }
                        } else {
                            builder.append(u0_2.M(context).getString("endSalesCategoryUpdate", "00000000000000"));
                            builder.append("&end=1");
                            if (page > 1) {
                                builder.append("&current_update=");
                                builder.append(u0_2.M(context)
                                        .getString("endSalesCategoryUpdateTemp", "00000000000000"));
                            }
                        }
                        CategoryLoader request = new CategoryLoader();
                        request.reset();
                        ArrayList categories;
                        // A status other than 200 leaves categories null, which shows the error
                        // dialog and reports false.
                        if (request.load(syncManager.context, null, false, builder.toString()) != 200) {
                            categories = null;
                        } else {
                            categories = request.categories;
                            if (categories.size() > 0) {
                                // reset is true on page 1 or on a server paging reset, and it is
                                // passed to saveCategories along with the end-sale flag.
                                boolean reset = request.resetPaging || page == 1;
                                if (!saleType.equals("end_sale")) {
                                    ContentStore.saveCategories(context, categories, reset, false);
                                } else {
                                    ContentStore.saveCategories(context, categories, reset, true);
                                }
                                // On the last page lastUpdate is committed to the main key
                                // ("categoryUpdate" or "endSalesCategoryUpdate"); while pages
                                // remain it goes to the matching Temp key.
                                if (request.nextPage == 0) {
                                    u0_2.R(context, saleType, false);
                                    if (saleType.equalsIgnoreCase("end_sale")) {
                                        String updateDate = request.lastUpdate;
                                        u0_2.M(context).edit().putString("endSalesCategoryUpdate", updateDate).commit();
                                    } else {
                                        String updateDate = request.lastUpdate;
                                        u0_2.M(context).edit().putString("categoryUpdate", updateDate).commit();
                                    }
                                } else {
                                    u0_2.R(context, saleType, true);
                                    if (saleType.equalsIgnoreCase("end_sale")) {
                                        String updateDate = request.lastUpdate;
                                        u0_2.M(context).edit().putString("endSalesCategoryUpdateTemp", updateDate).commit();
                                    } else {
                                        String updateDate = request.lastUpdate;
                                        u0_2.M(context).edit().putString("categoryUpdateTemp", updateDate).commit();
                                    }
                                }
                                // A paging reset goes through r0 for the sale type, sets the page
                                // back to 1 when more pages follow, and resets each returned
                                // category's per-category state to the default string.
                                if (request.resetPaging) {
                                    u0_2.r0(context, saleType);
                                    if (request.nextPage > 0) {
                                        u0_2.G(context).edit().putInt("requested_page_".concat(saleType), 1).apply();
                                    }
                                    for (Object item : categories) {
                                        Category category = (Category) item;
                                        u0_2.s0(context, category.categoryId, saleType);
                                        if (saleType.equalsIgnoreCase("end_sale")) {
                                            u0_2.X(context, category.categoryId, "00000000000000");
                                            continue;
                                        }
                                        u0_2.U(context, category.categoryId, "00000000000000");
                                    }
                                } else if (request.nextPage > 0) {
                                    // Without a reset the stored page moves forward by one, so
                                    // page 2 becomes 3; on the last page it is left unchanged.
                                    page++;
                                    u0_2.G(context).edit().putInt("requested_page_".concat(saleType), page).apply();
                                }
                            } else {
                                // An empty page is treated as the last one and commits lastUpdate
                                // to the main key.
                                u0_2.R(context, saleType, false);
                                if (saleType.equalsIgnoreCase("end_sale")) {
                                    String updateDate = request.lastUpdate;
                                    u0_2.M(context).edit().putString("endSalesCategoryUpdate", updateDate).commit();
                                } else {
                                    String updateDate = request.lastUpdate;
                                    u0_2.M(context).edit().putString("categoryUpdate", updateDate).commit();
                                }
                            }
                        }
                        // The loading dialog is removed after either outcome; the offline branch
                        // below never showed it.
                        if (categories == null) {
                            AppUtils.showErrorDialog(fragment.context, fragmentManager);
                            loaded = false;
                        } else {
                            if (categories.size() > 0) {
                                ArrayList localCategories = database.queryCategories(mainActivity.isOnSale ? "now_on_sale" : "end_sale", null);
                                ContentsAdapter adapter = fragment.adapter;
                                TextbookListFragment.sortByStoreOrder(fragment, localCategories);
                                adapter.items = localCategories;
                            }
                            loaded = true;
                        }
                        AppUtils.removeFragment(fragmentManager, dialog);
                    } else {
                        // Offline, the error dialog is shown without a loading dialog, and false
                        // is reported.
                        AppUtils.showErrorDialog(fragment.context, fragmentManager);
                        loaded = false;
                    }
                } else {
                    loaded = false;
                }
                // The result goes out as TaskRunnable kind 1, where kind 12 uses kind 2, so the
                // receiver can tell the two loaders apart.
                handler.post(new TaskRunnable(this, loaded, 1));
                return;
            }
            // Runs on a background thread and hands follow-up work to the fragment only after its
            // previous loader thread has ended.
            case 10: {
                CategoryTextbookFragment fragment = (CategoryTextbookFragment) holder;
                // Waits until the fragment's loading thread is no longer running.
                while (true) {
                    Thread loadThread = fragment.loaderThread;
                    // Polls every 100 ms until the fragment's load thread is gone or finished.
                    // This blocks the calling thread, so it must not run on the main thread.
                    if (loadThread == null || !loadThread.isAlive()) {
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }
                // The follow-up is ContentAdapter kind 14 with this task, run through the
                // fragment's runInBackground.
                fragment.runInBackground(new ContentAdapter(14, this));
                return;
            }
            // Applies a billing result: target holds the BillingResult, source the purchase
            // information, and holder the MultiListener whose delegate task keeps the fragment.
            case 11: {
                CategoryTextbookFragment fragment = (CategoryTextbookFragment) ((TaskRunnable3) ((MultiListener) holder).delegate).holder;
                DetailAdapter adapter = fragment.adapter;
                BillingResult result = (BillingResult) target;
                // The purchase is kept only when a result exists with responseCode 0; anything
                // else clears it. In both cases updating ends and the list is redrawn.
                adapter.purchase = result != null && result.responseCode == 0 ? (PurchaseInfo) source : null;
                adapter.updating = false;
                fragment.refreshList(fragment.getView());
                return;
            }
            // Kinds 12 to 28 call the private methods above, each of which reads the three slots
            // in its own layout.
            case 12:
                loadCategoryContents();
                return;
            case 13:
                copyPlaylistItems();
                return;
            case 14:
                savePlaylistName();
                return;
            case 15:
                queryProductDetails();
                return;
            case 16:
                saveDefaultEventParameters();
                return;
            case 17:
                setConditionalUserProperty();
                return;
            case 18:
                logEvent();
                return;
            case 19:
                processEvent();
                return;
            case 20:
                setUserProperty();
                return;
            case 21:
                fetchUrl();
                return;
            case 22:
                fetchAppInstanceId();
                return;
            case 23:
                fetchAppInstanceIdForReceiver();
                return;
            case 24:
                sendDefaultEventParameters();
                return;
            case 25:
                finishJob();
                return;
            case 26:
                setupHeader();
                return;
            case 27:
                refreshOnUiThread();
                return;
            case 28:
                deleteBookmarks();
                return;
            // Kind 29 and any kind without a case land here. It loads the bookmarks of the
            // fragment's contentIds and attaches each one to its matching item, marking selected
            // ones, then drops items without bookmarks and posts UiRunnable kind 18.
            default: {
                PlaylistFragment fragment = (PlaylistFragment) holder;
                ArrayList selectedIds = fragment.selectedItems;
                DatabaseHandle table = ContentStore.getBookmarkStore(fragment.context);
                List contentIds = fragment.contentIds;
                ArrayList bookmarks = new ArrayList<>();
                // One placeholder is added per content id; two ids give "content_id in (?, ?)".
                StringBuilder builder = new StringBuilder("content_id in (");
                for (int i = 0; i < contentIds.size(); i++) {
                    builder.append("?");
                    if (i != contentIds.size() - 1) {
                        builder.append(", ");
                    }
                }
                builder.append(")");
                String[] args = new String[contentIds.size()];
                for (int i = 0; i < contentIds.size(); i++) {
                    args[i] = (String) contentIds.get(i);
                }
                Cursor cursor = null;
                try {
                    cursor = GogakuDatabaseHelper.readableDb(table.context)
                            .query(table.tableName, null, builder.toString(), args, null, null,
                            null);
                    while (cursor.moveToNext()) {
                        Bookmark bookmark = new Bookmark();
                        bookmark.bookmarkId = cursor.getInt(cursor.getColumnIndex("bookmark_id"));
                        bookmark.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
                        bookmark.trackId = cursor.getString(cursor.getColumnIndex("track_id"));
                        bookmark.trackNumber = cursor.getString(cursor.getColumnIndex("track_number"));
                        bookmark.contentTitle = cursor.getString(cursor.getColumnIndex("content_title"));
                        bookmark.trackTitle = cursor.getString(cursor.getColumnIndex("track_title"));
                        // A save time that is not a number makes parseLong throw. The catch below
                        // then stops reading, keeping only the bookmarks read so far.
                        bookmark.saveTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("bookmark_save_time")));
                        bookmark.title = cursor.getString(cursor.getColumnIndex("bookmark_title"));
                        bookmark.savePosition = cursor.getInt(cursor.getColumnIndex("bookmark_save_position"));
                        bookmark.categoryTitle = cursor.getString(cursor.getColumnIndex("bookmark_category_title"));
                        bookmark.subCategoryTitle = cursor.getString(cursor.getColumnIndex("bookmark_sub_category_title"));
                        bookmark.createAt = cursor.getString(cursor.getColumnIndex("create_at"));
                        bookmarks.add(bookmark);
                    }
                } catch (Exception e) {
                    // Failures leave the list as far as it was read.
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Bookmarks are sorted before grouping, so each item's bookmark list is filled in
                // sorted order.
                Collections.sort(bookmarks, new androidx.viewpager2.widget.a_2(6));
                for (Object item : bookmarks) {
                    Bookmark bookmark = (Bookmark) item;
                    ArrayList groups = fragment.items;
                    for (Object entry : groups) {
                        ItemRef group = (ItemRef) entry;
                        // A bookmark joins only the first item with the same trackId and contentId
                        // (Objects.equals treats two nulls as equal); bookmarks that match no item
                        // are dropped.
                        if (Objects.equals(bookmark.trackId, group.entry.trackId) && Objects.equals(bookmark.contentId, group.entry.contentId)) {
                            // bookmarkId is boxed to an Integer for contains, matching the Integer
                            // ids that deleteBookmarks reads from the same selection list.
                            if (!selectedIds.isEmpty() && selectedIds.contains(bookmark.bookmarkId)) {
                                bookmark.selected = true;
                            }
                            group.bookmarks.add(bookmark);
                            break;
                        }
                    }
                }
                // Items left with no bookmarks are removed from fragment.items itself, so the
                // fragment's list shrinks in place.
                Iterator iterator = fragment.items.iterator();
                while (iterator.hasNext()) {
                    if (((ItemRef) iterator.next()).bookmarks.isEmpty()) {
                        iterator.remove();
                    }
                }
                ((Handler) source).post(new UiRunnable(18, this));
                // The redraw is posted to the Handler in source only after the list changes above
                // are complete.
                return;
            }
        }
    }
}
