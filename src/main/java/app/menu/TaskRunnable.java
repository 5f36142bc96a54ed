/*
 * Bundles many unrelated small jobs into one Runnable whose kind value chooses the branch that
 * run() executes, so screens, dialogs, adapters and the measurement client can all hand work to
 * executors or handlers through one type. Each constructor stores up to four untyped objects, and
 * each branch casts them back to the types it expects, so the meaning of owner, payload, context
 * and holder depends on kind. Some branches create further TaskRunnables, listeners or dispatch
 * runnables that take this instance back, so a branch and its follow-up share these four slots.
 * loadBitmap and applyCachedBitmap serve the thumbnail work of kind 5.
 */
package app.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zzo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.pelrono.gogakuplayer.base.ConnectPlayerActivity;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

import app.measure.BundleSender;
import app.measure.EventProcessor;
import app.measure.MeasurementBridge;
import app.measure.MeasurementManager;
import app.measure.MeasurementService;
import app.measure.MeasurementServiceApi;

import app.dialogs.AlertDialogFragment;
import app.dialogs.MessageDialog;
import app.dialogs.MessageDialogFragment;
import app.dialogs.PlaylistRenameDialog;
import app.dialogs.PlaylistSaveListener;

import app.adapter.CategoryResult;
import app.adapter.ItemListRequest;
import app.base.AppUtils;
import app.bookmarks.BackgroundTask;
import app.bookmarks.ContentEntry;
import app.bookmarks.TaskRunnable2;
import app.cache.BitmapCacheHolder;
import app.common.ServiceAvailability;
import app.events.store.MultiListener;
import app.contentdetail.CategoryTextbookFragment;
import app.contentdetail.DetailAdapter;
import app.contentdetail.TextbookListFragment;
import app.settings.ClickActionListener;
import app.link.DeepLinkParser;
import app.database.BoughtDao;
import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.database.ItemTable;
import app.image.SetImageRunnable;
import app.indicator.DatabaseHandle;
import app.model.Category;
import app.model.ContentItem;
import app.model.Playlist;
import app.model.TrackData;
import app.account.ContentsLoader;
import app.account.DispatchRunnable;
import app.billing.sync.LibDownloadAction;
import app.playlist2.AudioLibrary;
import app.playlist2.MusicSelection;
import app.playlist2.PlaylistItemViewHolder;
import app.playlist2.PlaylistSelection;
import app.playlist2.Song;
import app.playlist2.Task;
import app.lesson.ItemLongClickListener;
import app.lesson.TrackListFragment;
import app.util.Checks;

/**
 * Runnable shared by many screens; {@link #kind} selects the work done in {@link #run()}.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run(); kinds 0 to 16 each have a case, and any other value, including
     * the 17 set by the adapter constructor, falls into the default branch.
     */
    public final int kind;
    /**
     * The four slots below carry no fixed meaning; each case casts them to its own types, so a
     * caller must fill them in exactly the order its kind reads them, or run() fails with a
     * ClassCastException.
     */
    public final Object owner;
    public final Object payload;
    public final Object context;
    public final Object holder;

    /**
     * The argument order here differs from the overload below: the first argument becomes payload
     * and the fourth becomes owner.
     */
    public TaskRunnable(Object payload, Object context, Object holder, Object owner, int kind) {
        this.kind = kind;this.payload = payload;this.context = context;this.holder = holder;this.owner = owner;
    }
    /**
     * The boolean only tells this overload apart from the one above; with it the first argument
     * becomes owner and the fourth holder. Case 7 uses this form to build the kind 10 task, so
     * client lands in owner and the callback in holder, which is what case 10 reads.
     */
    public TaskRunnable(Object owner, Object payload, Object context, Object holder, int kind, boolean val) {
        this.kind = kind;this.owner = owner;this.payload = payload;this.context = context;this.holder= holder;
    }
    /**
     * Same slot order as the boolean overload, but it takes a MainActivity as context, which cases
     * 0, 1, 2 and 13 cast back to MainActivity.
     */
    public TaskRunnable(Object owner, Object payload, Object holder, MainActivity context, int kind) {
        this.kind = kind;this.owner = owner;this.payload = payload;this.holder = holder;this.context = context;
    }
    /**
     * Fixes kind to 4, so run() refreshes the adapter and list of this fragment and may send its
     * page view.
     */
    public TaskRunnable(CategoryTextbookFragment target, ListView list, MainActivity context, FragmentActivity activity) {
        this.kind = 4;this.owner = target;this.holder = list;this.context = context;this.payload = activity;
    }
    /**
     * Fixes kind to 3; run() later reads categoryId from payload and contentId from context, in
     * that order.
     */
    public TaskRunnable(TextbookListFragment target, String categoryId, String contentId, ListView list) {
        this.kind = 3;this.owner = target;this.payload = categoryId;this.context = contentId;this.holder = list;
        DeepLinkParser deepLinkParser = DeepLinkParser.DEFAULT;
    }

    /**
     * Builds the selection-refresh task for one playlist row. Kind 17 routes to the default branch
     * of run(), which reads MusicSelection, and every other kind to the PlaylistSelection branch.
     * Holder gets a ClickActionListener that wraps this instance, and it uses code 17 only for
     * kind 17 and code 16 for any other kind.
     */
    public TaskRunnable(app.playlist2.PlaylistAdapter adapter, PlaylistItemViewHolder viewHolder, Song song, int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                this.owner = adapter;this.holder = new ClickActionListener(17, this);this.payload = viewHolder;this.context = song;
                return;
            default:
                this.owner = adapter;this.holder = new ClickActionListener(16, this);this.payload = viewHolder;this.context = song;
                return;
        }
    }



    @Override
    final public void run() {
        // Each case casts the slots to the types its constructor call put there; no case checks
        // kind against the types it finds.
        switch(kind) {
            case 0:{
                // Shows the button while the adapter is in selection mode or has no songs, and
                // hides the list only when it is empty. With 0 songs both checks hold, so the
                // button shows and the list is gone.
                Button bt = (Button) owner;
                SongAdapter a1 = (SongAdapter) payload;
                // The adapter takes the activity's current connection before the redraw, so the
                // repaint below already shows it.
                a1.selectedSong = ((MainActivity) context).connection;
                a1.notifyDataSetChanged();
                ListView lv2  = (ListView) holder;
                lv2.invalidateViews();
                if (a1.selectionMode || a1.songs.size() <= 0) {
                    bt.setVisibility(View.VISIBLE);
                } else {
                    bt.setVisibility(View.GONE);
                }
                if (a1.songs.size() <= 0) {
                    lv2.setVisibility(View.GONE);
                } else {
                    lv2.setVisibility(View.VISIBLE);
                }
                break;}
            case 1:{
                PlaylistFragment2 frg = (PlaylistFragment2) owner;
                HeaderLayout hdr = (HeaderLayout) holder ;
                PlaylistAdapter a2 = (PlaylistAdapter) payload;
                // In selection mode both header buttons are set up and wired to
                // ListActionClickListener codes 0 and 1. Otherwise only the left button gets code
                // 2, and MainActivity sets up the right button itself.
                if (a2.selectionMode) {
                    boolean pending = PlaylistFragment2.pendingRefresh;
                    hdr.showTitleMode(frg.context.getString(2131755155), true);
                    hdr.setLeftButtonVisibility(View.VISIBLE);
                    hdr.setLeftButtonText(2131755109);
                    hdr.setLeftButtonEvent(new ListActionClickListener(this, 0));
                    hdr.setRightButtonVisibility(View.VISIBLE);
                    hdr.setRightButtonText(2131755137);
                    hdr.setRightButtonEvent(new ListActionClickListener(this, 1));
                } else {
                    boolean pending = PlaylistFragment2.pendingRefresh;
                    hdr.setTitle(frg.context.getString(2131755466));
                    hdr.setLeftButtonVisibility(View.VISIBLE);
                    hdr.setLeftButtonText(2131755176);
                    hdr.setLeftButtonEvent(new ListActionClickListener(this, 2));
                    ((MainActivity) this.context).setupHeaderRightButton();
                }
                break;}
            case 2: {
                ConnectPlayerActivity act = (MainActivity) context;
                PlaylistFragment2 frg2 = (PlaylistFragment2) owner;
                boolean pending = PlaylistFragment2.pendingRefresh;
                // Checked playlists are deleted; every other playlist id keeps its order and is
                // written back as the saved playlist order.
                DatabaseHandle dh = ContentsDatabase.getPlaylistDatabase(frg2.context);
                ItemTable it = ItemTable.forPlaylistItems(frg2.context);
                ArrayList<String> al0 = new ArrayList<>();
                PlaylistAdapter a5 = (PlaylistAdapter) payload;
                // Trace: playlists "1" (checked), "2" (checked) and "3" (unchecked). "1" is never
                // deleted because of the id check, so it goes to the order list; "2" is deleted
                // and skipped; "3" is kept. The saved order is then built from ["1", "3"].
                for (Playlist pl : (List<Playlist>) a5.playlists) {
                    if (pl != null && !TextUtils.isEmpty(pl.id)) {
                        if (pl.checked && !pl.id.equals("1")) {
                            ContentEntry ce = act.connection;
                            // If the playlist being deleted is the one that holds the active
                            // connection, the activity releases it first, so playback does not
                            // keep pointing at a removed playlist.
                            if (ce != null && !TextUtils.isEmpty(ce.categoryId) && pl.id.equals(ce.categoryId)) {
                                act.release();
                            }

                            SQLiteDatabase objSQLtransacion = dh.database;
                            String[] bindArgsStr = new String[]{pl.id};
                            try {
                                // The row delete runs in its own transaction; endTransaction in
                                // finally rolls it back when setTransactionSuccessful was not
                                // reached. The item deletion and the u0_2.j0 call that follow
                                // still run either way.
                                objSQLtransacion.beginTransaction();
                                objSQLtransacion.delete(dh.tableName, "id = ?", bindArgsStr);
                                objSQLtransacion.setTransactionSuccessful();
                            } catch (Exception e) {
                            } finally {
                                objSQLtransacion.endTransaction();
                            }

                            it.deleteByPlaylist(pl);
                            u0_2.j0(frg2.context, pl.id, null);
                            continue;
                        }
                        al0.add(pl.id);
                    }
                }
                // commit() writes the order synchronously, so it is saved before the list is
                // reloaded below.
                u0_2.y(frg2.context).edit().putString("lib_playlist_order_key", app.dialogs.AppUtils.joinStrings(al0)).commit();
                // Leaves selection mode before the reload, so the refreshed list draws in normal
                // mode.
                a5.setSelectionMode(false);
                // The fragment's executor is shut down before the next reload is handed to
                // runAsync with MultiListener code 4.
                frg2.executor.shutdown();
                frg2.runAsync(new MultiListener(4, this));
                break;
            }

            case 3: {
                TextbookListFragment frg3 = (TextbookListFragment) owner;
                // Wait until the loader thread is no longer running
                while (true) {
                    // Polls every 100 ms until the loader thread is null or has finished, so the
                    // on-sale check below sees the data that thread loads. An interrupt is ignored
                    // and the loop goes on polling.
                    Thread loaderThread = frg3.loaderThread;
                    if (loaderThread == null || !loaderThread.isAlive()) {
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }

                String categoryId = (String) payload;
                String contentId = (String) context;
                FragmentActivity activity = frg3.getActivity();
                if (activity != null) {
                    MainActivity mainActivity = (MainActivity) activity;
                    // A non-empty contentId takes priority; categoryId is checked only when
                    // contentId is empty, and with both empty the on-sale flag stays as it is.
                    if (!TextUtils.isEmpty(contentId)) {
                        // A record found with "now_on_sale" means on sale. The flag and the two
                        // fragment flags change only when the value flips; if it already matches,
                        // nothing is touched.
                        if (ContentsDatabase.getContentsDatabase(frg3.context).getContent(contentId, "now_on_sale") == null) {
                            if (mainActivity.isOnSale) {
                                mainActivity.isOnSale = false;
                                frg3.pageViewSent = true;
                                frg3.viewCreated = true;
                            }
                        } else if (!mainActivity.isOnSale) {
                            mainActivity.isOnSale = true;
                            frg3.pageViewSent = true;
                            frg3.viewCreated = true;
                        }
                    } else if (!TextUtils.isEmpty(categoryId)) {
                        if (ContentStore.getCategoryStore(frg3.context).findCategory(categoryId, "now_on_sale") == null) {
                            if (mainActivity.isOnSale) {
                                mainActivity.isOnSale = false;
                                frg3.pageViewSent = true;
                                frg3.viewCreated = true;
                            }
                        } else if (!mainActivity.isOnSale) {
                            mainActivity.isOnSale = true;
                            frg3.pageViewSent = true;
                            frg3.viewCreated = true;
                        }
                    }
                }

                // Runs in every case, after the on-sale check, even when the fragment is no longer
                // attached to an activity.
                frg3.runInBackground(new MultiListener(11, this));
                break;
            }
            case 4: {
                FragmentActivity activity = (FragmentActivity) payload;
                CategoryTextbookFragment frg4 = (CategoryTextbookFragment) owner;
                DetailAdapter adapter = frg4.adapter;
                // Adapter and list may be null here; each refresh runs only when its object
                // exists.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                ListView listView = (ListView) holder;
                if (listView != null) {
                    listView.invalidateViews();
                }

                // The page view is sent once: sendPageView is cleared after the first attempt, but
                // only when the adapter holds at least one item, so an empty list leaves it
                // pending for a later run.
                if (frg4.sendPageView) {
                    DetailAdapter adapter2 = frg4.adapter;
                    if (adapter2 != null && adapter2.count != 0) {
                        ContentItem item = adapter2.getItemAt(0);
                        try {
                            // The first three characters of the first item's contentsId prefix the
                            // screen name. A shorter or null id throws inside the try, so no page
                            // view is sent, yet the flag is still cleared below.
                            String prefix = item.contentsId.substring(0, 3);
                            // The activity's on-sale state picks which of the two string resources
                            // goes inside the parentheses of the name passed to F1_2.s(...).A.
                            if (((MainActivity) this.context).isOnSale) {
                                F1_2.s(frg4.context).A(activity, prefix + "_" + frg4.context.getString(2131755142) + "(" + frg4.context.getString(2131755628) + ")", CategoryTextbookFragment.class);
                            } else {
                                F1_2.s(frg4.context).A(activity, prefix + "_" + frg4.context.getString(2131755142) + "(" + frg4.context.getString(2131755184) + ")", CategoryTextbookFragment.class);
                            }
                        } catch (Exception e) {
                        }

                        frg4.sendPageView = false;
                    }
                }
                break;
            }
            case 5: {
                // The thumbnail is loaded first, and only afterwards is holder taken out of the
                // loader's queue, so it remains queued while its load runs.
                this.loadBitmap();
                ((LinkedList) ((ContentsLoader) this.owner).queue).remove(this.holder);
                break;
            }
            case 6: {
                FragmentManager list = (FragmentManager) this.holder;
                DialogInterface dialog = (DialogInterface) this.context;
                PlaylistSaveListener listener = (PlaylistSaveListener) owner;
                Long playlistId = listener.playlistId;
                PlaylistRenameDialog dialog3 = listener.owner;
                Context context = listener.context;
                String label = (String) this.payload;
                // A label that already exists is refused: the playlist id and label are kept in
                // AppUtils statics, the dialog is closed and an alert is shown instead of saving.
                if (AudioLibrary.playlistExists(context, label)) {
                    AppUtils.lastUpdated = playlistId;
                    AppUtils.cachedLabel = label;
                    dialog.dismiss();
                    AppUtils.removeFragment(list, dialog3.progressDialog);
                    // The alert goes through the shared alert tag in the same fragment manager
                    // that held the progress dialog.
                    AppUtils.showDialog(list, "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(4, null, context.getString(2131755476), context.getString(2131755445), null, true));
                    F1_2.s(context).v(context.getString(2131755188), "error_a_33");
                    dialog3.executor.shutdown();
                } else {
                    // createMode decides between inserting a new playlist with this label and
                    // renaming the existing playlistId to it.
                    if (listener.createMode) AudioLibrary.insertPlaylist(context, label);
                    else AudioLibrary.renamePlaylist(context, playlistId, label);
                    AppUtils.removeFragment(list, dialog3.progressDialog);
                    // The callback is reached on the main thread by posting a TaskRunnable2 of
                    // kind 27 that wraps this instance; nothing is posted when no callback is set.
                    if (dialog3.callback != null) {
                        new Handler(Looper.getMainLooper()).post(new TaskRunnable2(27, this));
                    }
                    dialog.dismiss();
                    // onDismiss is called directly after dismiss, so the dialog's dismiss handling
                    // runs here. Both outcomes then shut down the dialog's executor.
                    dialog3.onDismiss(dialog);
                    dialog3.executor.shutdown();
                }
                break;
            }
            case 7: {
                MeasurementService client = ((AppMeasurementDynamiteService) owner).c.getServiceClient();
                T_2 callback = (T_2) payload;
                zzbe event = (zzbe) context;
                String appId = (String) holder;
                // Both checks run before any work, on the thread that calls run().
                client.checkThread();
                client.checkInitialized();
                BundleSender sender = client.getBundleSender();
                // When the availability check returns nonzero, the callback still gets an answer,
                // an empty byte array, so the caller is not left waiting.
                if (ServiceAvailability.INSTANCE.checkAvailability(sender.host.context, 12451000) != 0) {
                    client.getLogger().warn.log("Not bundling data. Service unavailable or out of date");
                    client.getBundleSender().deliverBytes(callback, new byte[0]);
                } else {
                    // Otherwise the service call is deferred as a kind 10 task; the boolean
                    // constructor puts client in owner, event in payload, appId in context and
                    // callback in holder, which is the order case 10 reads.
                    client.enqueue(new TaskRunnable(client, event, appId, callback, 10, false));
                }
                break;
            }
            case 8: {
                MeasurementService client = ((MeasurementBridge) owner).engine.getServiceClient();
                AtomicReference reference = (AtomicReference) payload;
                String first = (String) context;
                String second = (String) holder;
                client.checkThread();
                client.checkInitialized();
                // Request info is built here, before the task is queued, and the AtomicReference
                // passed in later receives the result from BackgroundTask.
                zzo info = client.createRequestInfo(false);
                client.enqueue(new BackgroundTask(client, reference, first, second, info));
                break;
            }
            case 9: {
                AtomicReference reference = (AtomicReference) payload;
                // Locks on the shared AtomicReference; notify() in finally wakes a thread waiting
                // on it whether the call succeeds, finds no service or throws, so a waiter is not
                // left blocked.
                synchronized (reference) {
                    try {
                        MeasurementService client = (MeasurementService) owner;
                        MeasurementServiceApi api = client.service;
                        // Without a bound service the reference stays unchanged and only an error
                        // is logged.
                        if (api != null) {
                            zzo info = (zzo) this.context;
                            ((AtomicReference) payload).set(api.getTriggerUris((Bundle) this.holder, info));
                            ((MeasurementService) this.owner).onServiceCallCompleted();
                        } else {
                            client.getLogger().error.log("Failed to get trigger URIs; not connected to service");
                        }
                    } catch (RemoteException e) {
                        ((MeasurementService) this.owner).getLogger().error.logWithValue(e, "Failed to get trigger URIs; remote exception");
                    } finally {
                        ((AtomicReference) payload).notify();
                    }
                }
                break;
            }
            case 10: {
                T_2 callback = (T_2) holder;
                MeasurementService client = (MeasurementService) owner;
                // result stays null unless the service call succeeds; deliverBytes in finally
                // always passes it to the callback, so a missing service or a RemoteException
                // reaches the callback as null.
                byte[] result = null;
                try {
                    MeasurementServiceApi api = client.service;
                    if (api != null) {
                        result = api.bundleEvent((zzbe) payload, (String) context);
                        // onServiceCallCompleted is only reached after a successful call.
                        client.onServiceCallCompleted();
                    } else {
                        client.getLogger().error.log("Discarding data. Failed to send event to service to bundle");
                    }
                } catch (RemoteException e) {
                    client.getLogger().error.logWithValue(e, "Failed to send event to the service to bundle");
                } finally {
                    client.getBundleSender().deliverBytes(callback, result);
                }
                break;
            }
            case 11: {
                // Same pattern as case 8, but the outcome is handed to a callback instead of an
                // AtomicReference.
                MeasurementService client = ((AppMeasurementDynamiteService) owner).c.getServiceClient();
                T_2 callback = (T_2) payload;
                String first = (String) context;
                String second = (String) holder;
                client.checkThread();
                client.checkInitialized();
                zzo info = client.createRequestInfo(false);
                client.enqueue(new BackgroundTask(client, first, second, info, callback));
                break;
            }
            case 12: {
                EventProcessor processor = ((MeasurementManager) owner).processor;
                // The event is built with origin "auto" and the processor's current time;
                // checkNotNull stops the logging if the factory returns null.
                zzbe event = processor.getEventFactory().createEvent((String) context, (Bundle) holder, "auto", processor.zzb().currentTimeMillis(), false);
                Checks.checkNotNull(event);
                // payload is passed as the second argument of logEvent.
                processor.logEvent(event, (String) payload);
                break;
            }
            case 13: {
                FragmentManager dialog = (FragmentManager) this.holder;
                MainActivity cm = (MainActivity) context;
                Context p = (Context) payload;
                ItemTable table = ItemTable.forDownloads(p);
                LibDownloadAction result = (LibDownloadAction) owner;
                // Content counts as already downloaded only when the download table says so and
                // its folder under the external files directory exists. Then alert 103 is shown
                // and nothing is fetched.
                if (table.hasDownloaded(result.contentId) && new File(p.getExternalFilesDir(null) + "/" + result.contentId).exists()) {
                    AppUtils.showDialog(dialog, "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(103, null, p.getString(2131755549), p.getString(2131755445), p.getString(2131755109), true));
                    F1_2.s(p).v(p.getString(2131755206), "event_a_37");
                } else {
                    // Otherwise the item list for this contentId is requested; loadWithAlert gets
                    // the dialog texts, and only a 200 result is processed further.
                    ItemListRequest rq = new ItemListRequest();
                    rq.reset();
                    String title = p.getString(2131755546);
                    String message = p.getString(2131755445);
                    String buttonLabel = p.getString(2131755109);
                    rq.dialogId = 104;
                    rq.title = title;
                    rq.message = message;
                    rq.buttonLabel = buttonLabel;
                    if (rq.loadWithAlert(p, dialog, "cid=" + result.contentId) == 200) {
                        // An errorCode of exactly "1" shows alert 1003 and logs two errors. A null
                        // or empty code goes on to the item check.
                        if (!TextUtils.isEmpty(rq.errorCode) && rq.errorCode.equals("1")) {
                            F1_2.s(p).v(p.getString(2131755188), "error_a_10");
                            AppUtils.showDialog(cm.getSupportFragmentManager(), "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(1003, null, cm.context.getString(2131755657), cm.context.getString(2131755445), cm.context.getString(2131755109), true));
                            F1_2.s(cm.context).v(cm.context.getString(2131755188), "error_a_28");
                        } else if (rq.items != null && rq.items.size() != 0) {
                            // Only the first CategoryResult is used, and only when its header,
                            // items and title are all present; otherwise nothing is saved.
                            CategoryResult result2 = (CategoryResult) rq.items.get(0);
                            ContentItem category = result2.header;
                            ArrayList items1 = result2.items;
                            if (category != null && items1 != null && result2.title != null) {
                                // The category record copies id, name and subtitle from the
                                // header, stores an empty update string and is saved with 0L.
                                Category category2 = new Category();
                                category2.categoryId = category.contentsCategory;
                                category2.categoryName = category.contentsCategoryTitle;
                                category2.categorySubtitle = category.contentsCategorySubTitle;
                                category2.categoryUpdate = "";
                                // Category, contents and tracks are stored before the purchase
                                // state and download start, so these steps find the data they
                                // need.
                                ContentStore.getCategoryStore(p).saveCategory(category2, result2.title, 0L);
                                ContentsDatabase.getContentsDatabase(p).saveContents(result2.header, result2.title);
                                ContentStore.getTrackStore(p).replaceTracks(category.contentsId, items1);
                                BoughtDao dao = BoughtDao.getInstance(p);
                                // The bought state is written only when the id is not already
                                // among the ids without a token, so repeated runs add no
                                // duplicate.
                                if (!dao.getBoughtIdsWithoutToken().contains(category.contentsId)) {
                                    dao.saveBoughtState(1, category.contentsId);
                                }

                                u0_2.e0(p, 0);
                                // The download starts unless playFlag is exactly "0". A null or empty
                                // flag also starts it.
                                if (TextUtils.isEmpty(category.playFlag) || !category.playFlag.equals("0")) {
                                    cm.startPurchaseService(category, false);
                                }

                                F1_2.s(p).w("URLスキーム", "URLスキームでのコンテンツDL", category.contentsId);
                                // With openLibrary set, StartActivity is opened with a VIEW intent
                                // whose data is a library_list link that carries the link's
                                // categoryId and a restart flag.
                                if (result.openLibrary) {
                                    DeepLinkParser deepLinkParser = DeepLinkParser.DEFAULT;
                                    Uri uri = Uri.parse("gogakuplayer://library_list?category=" + result.categoryId + "&restart=true");
                                    Intent intent = new Intent(p, StartActivity.class);
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.setData(uri);
                                    cm.startActivity(intent);
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 14: {
                // The loading dialog covers the database read and is removed before the selection
                // dialog appears.
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(null);
                FragmentManager dialog2 = (FragmentManager) this.payload;
                AppUtils.showDialog(dialog2, "DIALOG_UTILS_LOADING_TAG", dialog);
                ItemLongClickListener listener = (ItemLongClickListener) owner;
                TrackListFragment frg = listener.fragment;
                ArrayList<Playlist> playlist_list = ContentsDatabase.getPlaylistDatabase(frg.context).getPlaylists();
                // The two arrays share indexes: the name shown at position i belongs to the id at
                // position i, which lets the selection dialog map a picked name back to its
                // playlist id. With no playlists both arrays are empty.
                String[] arrayPLID = new String[playlist_list.size()];
                String[] arrayPLName = new String[playlist_list.size()];
                int i = 0;
                for (Playlist item : playlist_list) {
                    arrayPLID[i] = item.id;
                    arrayPLName[i] = item.name;
                    i++;
                }
                AppUtils.removeFragment(dialog2, dialog);
                Fragment dialog3 = MessageDialog.newInstance(701, frg.context.getString(2131755469), arrayPLName, frg.context.getString(2131755109));
                Bundle perf = dialog3.getArguments();
                // The track and the id array travel in the dialog's arguments, so they are read
                // back from its Bundle.
                perf.putSerializable("track_data", (TrackData) context);
                perf.putStringArray("playlist_id", arrayPLID);
                dialog3.setArguments(perf);
                AppUtils.showDialog(frg.getFragmentManager(), "DIALOG_UTILS_SELECT_TAG", dialog3);
                ((ExecutorService) this.holder).shutdown();
                break;
            }
            case 15: {
                Context context = (Context)this.payload;
                // The flag from u0_2.u is read once and passed to every insert.
                boolean result = u0_2.u(context);
                ContentStore MLStore = ContentStore.getFavoriteStore(context);
                // Every song in the static PlaylistSelection set is inserted into the favorite
                // store, and the set is cleared afterwards, so a second run adds nothing.
                Iterator item1 = PlaylistSelection.selected.iterator();
                Song music2;
                while(item1.hasNext()) {
                    music2 = (Song)item1.next();
                    MLStore.insertMusic(music2, result);
                }
                PlaylistSelection.clear();
                // The loading dialog is removed before the Task held in owner runs.
                AppUtils.removeFragment((FragmentManager)this.context, (MessageDialogFragment)this.holder);
                ((Task)this.owner).run();
                break;
            }
            case 16: {
                // The adapter's mode selects the lookup: with an albumKey, modes 1, 2 and 4 ask
                // whether any song in that group is selected; without one, or in mode 3, the song
                // itself is checked.
                Song task3 = (Song)this.context;
                PlaylistItemViewHolder holder3 = (PlaylistItemViewHolder)this.payload;
                app.playlist2.PlaylistAdapter adapter2 = (app.playlist2.PlaylistAdapter)this.owner;
                // Mode 3 ignores albumKey. Any mode other than 1–4 posts no update, but the
                // dispatch below still runs.
                switch(adapter2.mode) {
                    case 1:
                        if(task3.albumKey != null) {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter2, holder3, PlaylistSelection.hasSelectedInList(adapter2.context, task3.albumKey));
                        } else {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter2, holder3, PlaylistSelection.isSelected(task3));
                        }
                        break;
                    case 2:
                        if(task3.albumKey != null) {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter2, holder3, PlaylistSelection.hasSelectedInGroup(adapter2.context, task3.albumKey));
                        } else {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter2, holder3, PlaylistSelection.isSelected(task3));
                        }
                        break;
                    case 3:
                        app.playlist2.PlaylistAdapter.postUpdate(adapter2, holder3, PlaylistSelection.isSelected(task3));
                        break;
                    case 4:
                        if(task3.albumKey != null) {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter2, holder3, PlaylistSelection.hasSelectedInSet(adapter2.context, task3.albumKey));
                        } else {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter2, holder3, PlaylistSelection.isSelected(task3));
                        }
                }

                // DispatchRunnable 2 goes onto the adapter's handler after the update, so it runs
                // later on the handler's thread.
                adapter2.handler.post(new DispatchRunnable(2, this));
                break;
            }
            // Same flow as case 16, but it reads selection from MusicSelection instead of
            // PlaylistSelection and dispatches with kind 3.
            default: {
                Song task = (Song)this.context;
                PlaylistItemViewHolder holder = (PlaylistItemViewHolder)this.payload;
                app.playlist2.PlaylistAdapter adapter = (app.playlist2.PlaylistAdapter)this.owner;
                switch(adapter.mode) {
                    case 1:
                        if(task.albumKey != null) {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter, holder, MusicSelection.hasSelectedInAlbum(adapter.context, task.albumKey));
                        } else {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter, holder, MusicSelection.isSelected(task));
                        }
                        break;
                    case 2:
                        if(task.albumKey != null) {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter, holder, MusicSelection.hasSelectedInPlaylist(adapter.context, task.albumKey));
                        } else {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter, holder, MusicSelection.isSelected(task));
                        }
                        break;
                    case 3:
                        app.playlist2.PlaylistAdapter.postUpdate(adapter, holder, MusicSelection.isSelected(task));
                        break;
                    case 4:
                        if(task.albumKey != null) {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter, holder, MusicSelection.hasSelectedInFavorites(adapter.context, task.albumKey));
                        } else {
                            app.playlist2.PlaylistAdapter.postUpdate(adapter, holder, MusicSelection.isSelected(task));
                        }
                }
                // DispatchRunnable kind 3 follows the MusicSelection update, on the adapter's
                // handler just like case 16.
                adapter.handler.post(new DispatchRunnable(3, this));
                break;
            }
        }
    }

    /**
     * Called from case 5 on the worker thread; it reads the thumbnail for the string in request.l
     * from the contents database and hands the Bitmap to a SetImageRunnable posted to the
     * ImageView, so the view is set on its own UI thread.
     */
    public void loadBitmap() {
        F1_2 request = (F1_2)this.context;
        try {
            new BitmapFactory.Options();
            // A null bitmap is still posted when the view exists; any exception during the lookup
            // leaves the view unchanged and returns without posting.
            Bitmap bitmap = ContentsDatabase.getContentsDatabase((Context)this.payload).getThumbnail((String)request.l);
            ImageView target = (ImageView)request.k;
            if(target != null) {
                SetImageRunnable task1 = new SetImageRunnable(this);
                task1.bitmap = bitmap;
                target.post(task1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a cached thumbnail immediately; it returns false only when the view and string exist
     * but the cache has no entry, which tells the caller that the image must still be loaded.
     */
    public boolean applyCachedBitmap() {
        F1_2 request = (F1_2)this.context;
        byte result = 1;
        byte enabled = 0;
        // No view yields true, so nothing is loaded. An empty string clears the image and also
        // yields true.
        if((ImageView)request.k == null) {
            return result != 0;
        } else if(TextUtils.isEmpty((String)request.l)) {
            ((ImageView)request.k).setImageDrawable(null);
            return result != 0;
        } else {
            ((ImageView)request.k).setTag((String)request.l);
            BitmapCacheHolder holder = BitmapCacheHolder.instance;
            Bitmap bitmap = (Bitmap)holder.bitmapCache.get((String)request.l);
            // On a hit the bitmap is shown and true returned. On a miss the image is cleared and
            // result becomes 0, so false is returned.
            if(bitmap != null) {
                ((ImageView)request.k).setImageBitmap(bitmap);
            } else {
                ((ImageView)request.k).setImageDrawable(null);
                result = enabled;
            }

            return result != 0;
        }
    }


}
