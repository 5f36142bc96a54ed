/*
 * Performs one short action picked by taskType on the object in payload, and each case casts
 * payload to the type it needs. Most cases are main-thread view work: refreshing a settings
 * adapter, removing a loading dialog and updating a fragment's views, or forwarding a result to a
 * callback. Case 1 blocks for 500 ms and then switches to the UI thread with runOnUiThread. Case
 * 18 does network fetches and database reads and writes inside StartService, then stops that
 * service. Any taskType outside 0 to 28 is treated as a Worker.
 */
package app.bookmarks;

import android.view.View;
import app.settings.AboutFragment;
import app.settings.DeferredAction;
import app.settings.EarButtonFragment;
import app.settings.NoticeListFragment;
import app.settings.PlaybackListFragment;
import app.settings.PurchaseReloadFragment;
import app.settings.SpeechSpeedFragment;
import app.settings.TextSizeFragment;
import app.settings.SettingsClickListener;

import app.startup.StartupDelayTask;
import app.startup.AgreementFragment;
import app.contentdetail.ContentDetailFragment;
import app.contentdetail.PurchaseFlowRunnable;
import app.contentdetail.TextbookListFragment;
import app.contentdetail.CategoryTextbookFragment;
import app.tasks.TaskRunnable;
import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;
import app.dialogs.BookmarkEditFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.PlaylistCreateListener;
import app.dialogs.PlaylistSaveListener;
import app.billing.PurchaseVerifier;
import app.database.BoughtDao;
import app.database.ContentsDatabase;
import app.database.GogakuDatabaseHelper;
import app.database.ItemTable;
import app.indicator.DatabaseHandle;
import app.model.BoughtItem;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.sales.SalesUpdater;
import app.sales.Callback;
import app.menu.ActionClickListener;
import app.menu.CheckedChangeListener;
import app.menu.PlaylistFragment;
import app.menu.SongAdapter;
import app.worker.Worker;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.info.InfoDialog;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;
import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.co.pelrono.gogakuplayer.start.StartService;
import jp.co.pelrono.gogakuplayer.tools.UpdateDlgActivity;
import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the case in run. Values outside 0 to 28 reach the default branch.
     */
    public final int taskType;
    /**
     * Object the chosen case casts and acts on. Its type differs per case, for example a
     * PlayerButtonClickListener for 1, a StartService for 18 and a TaskCompletionSource for 25.
     */
    public final Object payload;

    public TaskRunnable2(int taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskType = this.taskType;
        Object payload = this.payload;
        switch (taskType) {
            case 0:
                // Re-enables the bookmark button and swaps its image. The third view is hidden
                // with 8, which is View.GONE. These are view calls, so this case has to run on the
                // main thread.
                BookmarkClickListener buttonHolder = (BookmarkClickListener) payload;
                ((ImageView) buttonHolder.second).setEnabled(true);
                ((ImageView) buttonHolder.second).setImageResource(2131165509);
                ((TextView) buttonHolder.third).setVisibility(View.GONE);
                return;
            case 1:
                // Each run of this case counts one tap in stepCounter, waits 500 ms, then reads
                // and resets the count. A count of 1 posts ProgressRunnable 0 and a count of 2
                // posts ProgressRunnable 1. Any other count does nothing, including 0, which is
                // what a later run reads after an earlier run has already reset it.
                PlayerActivity playerActivity = ((PlayerButtonClickListener) payload).activity;
                synchronized (playerActivity) {
                    // Locking on the activity keeps concurrent runs from interleaving the
                    // increment with the read-and-reset.
                    playerActivity.stepCounter++;
                }
                try {
                    // An interrupt only shortens the wait, and the count is read at once.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }
                int i;
                synchronized (playerActivity) {
                    i = playerActivity.stepCounter;
                    playerActivity.stepCounter = 0;
                }
                // Example: taps at 0 ms and 200 ms. The first run wakes at 500 ms, reads 2, resets
                // to 0 and posts ProgressRunnable 1. The second run wakes at 700 ms, reads 0 and
                // posts nothing.
                if (i != 1) {
                    if (i == 2) {
                        playerActivity.runOnUiThread(new ProgressRunnable(this, 1));
                    }
                } else {
                    playerActivity.runOnUiThread(new ProgressRunnable(this, 0));
                }
                return;
            case 2:
                TaskRunnable taskRunnable = (TaskRunnable) payload;
                F1_2 analytics = ((AudioPlayer) taskRunnable.target).session;
                ((SpeechRateAudioConverter) taskRunnable.arg).getCurrentPosition();
                // The converter's duration is copied into the SpeechRatePlayerService reached
                // through the session's l field.
                int duration = ((SpeechRateAudioConverter) taskRunnable.arg).getDuration();
                ((SpeechRatePlayerService) analytics.l).duration = duration;
                return;
            case 3:
                TaskRunnable3 taskRunnable3 = (TaskRunnable3) payload;
                // The loading dialog is removed first, using the manager and dialog carried by
                // TaskRunnable3.
                AppUtils.removeFragment((FragmentManager) taskRunnable3.target, (MessageDialogFragment) taskRunnable3.source);
                ActionClickListener actionClickListener = (ActionClickListener) taskRunnable3.holder;
                PlaylistFragment playlistFragment = (PlaylistFragment) actionClickListener.owner.first;
                SongAdapter playlistAdapter = playlistFragment.getPlaylistAdapter();
                // Selection mode is left only when an adapter exists and is in it, and then a
                // CheckedChangeListener with 1 is posted. The header's right button is re-enabled
                // in every outcome.
                if (playlistAdapter != null && playlistAdapter.selectionMode) {
                    playlistAdapter.setSelectionMode(false);
                    playlistFragment.postAction(new CheckedChangeListener(playlistFragment, 1));
                }
                ((HeaderLayout) actionClickListener.owner.third).setRightButtonEnabled(true);
                return;
            case 4:
                PlaylistFragment playlistFragment2 = (PlaylistFragment) ((TaskRunnable3) payload).holder;
                playlistFragment2.getView();
                Callback callback = (Callback) ((TaskRunnable3) payload).target;
                // A present callback receives true, and a null callback is skipped without error.
                if (callback != null) {
                    callback.onResult(true);
                    return;
                }
                return;
            case 5:
                Callback callback2 = (Callback) ((TaskRunnable3) payload).target;
                if (callback2 != null) {
                    callback2.onResult(true);
                    return;
                }
                return;
            case 6:
                ((EarButtonFragment) payload).adapter.notifyDataSetChanged();
                return;
            case 7:
                ((SpeechSpeedFragment) payload).adapter.notifyDataSetChanged();
                return;
            case 8:
                ((PlaybackListFragment) payload).adapter.notifyDataSetChanged();
                return;
            case 9:
                ((PlaybackListFragment) ((SettingsClickListener) payload).owner).adapter.notifyDataSetChanged();
                return;
            case 10:
                ((NoticeListFragment) payload).adapter.notifyDataSetChanged();
                return;
            case 11:
                PurchaseReloadFragment purchaseReloadFragment = (PurchaseReloadFragment) payload;
                try {
                    // u0_2.q0 runs first. If it or anything after it throws, the remaining alert
                    // or F1_2 call is skipped and the case ends quietly.
                    u0_2.q0(purchaseReloadFragment.context);
                    AppUtils.showDialog(purchaseReloadFragment.getFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(2, null, purchaseReloadFragment.getString(2131755536), purchaseReloadFragment.getString(2131755445), null, true));
                    F1_2.s(purchaseReloadFragment.context).v(purchaseReloadFragment.context.getString(2131755206), "event_a_34");
                    return;
                } catch (Exception e) {
                    return;
                }
            case 12:
                AboutFragment aboutFragment = (AboutFragment) payload;
                try {
                    // The stage labels and u0_2.K for the context go into a DeferredAction,
                    // together with this runnable, which is posted to the fragment's handler. If
                    // either call throws, updateDialog runs instead.
                    ArrayList list = app.dialogs.AppUtils.getStageLabels();
                    aboutFragment.handler.post(new DeferredAction(u0_2.K(aboutFragment.context), 0, this, list));
                    return;
                } catch (Exception e2) {
                    AboutFragment.updateDialog(aboutFragment);
                    return;
                }
            case 13:
                ((TextSizeFragment) payload).adapter.notifyDataSetChanged();
                return;
            case 14:
                ((TextSizeFragment) ((SettingsClickListener) payload).owner).adapter.notifyDataSetChanged();
                return;
            case 15:
                TaskRunnable taskRunnable2 = (TaskRunnable) payload;
                // The agreement animation runs with true and 1000 ms only while the fragment is
                // still attached.
                if (!((AgreementFragment) taskRunnable2.arg).isDetached()) {
                    ((AgreementFragment) taskRunnable2.arg).animateAgreement(true, 1000L);
                    return;
                }
                return;
            case 16:
                ((StartupDelayTask) payload).activity.onPlaybackChanged(false, false);
                return;
            case 17:
                StartActivity startActivity = ((StartupDelayTask) payload).activity;
                int i2 = StartActivity.NONE;
                // The flag is cleared before StartService starts. Case 18 sets it back to true on
                // some paths.
                app.dialogs.AppUtils.initialized = false;
                startActivity.startService(new Intent(startActivity.context, (Class<?>) StartService.class));
                // A pending StartActivity opens InfoDialog and clears pending, and otherwise
                // MainActivity opens. Both paths finish StartActivity.
                if (startActivity.pending) {
                    startActivity.startActivity(new Intent(startActivity.context, (Class<?>) InfoDialog.class));
                    startActivity.pending = false;
                    startActivity.finish();
                    return;
                }
                startActivity.startActivity(new Intent(startActivity.context, (Class<?>) MainActivity.class));
                startActivity.finish();
                return;
            case 18:
                StartService startService = (StartService) payload;
                int i3 = StartService.NONE;
                Context applicationContext = startService.getApplicationContext();
                // Without an application context the service stops at once and does no work.
                if (applicationContext == null) {
                    startService.stopSelf();
                    return;
                }
                // Network work is skipped entirely when offline. The running-task check below and
                // stopSelf still run.
                if (app.dialogs.AppUtils.isNetworkConnected(applicationContext)) {
                    BoughtDao boughtDao = BoughtDao.getInstance(applicationContext);
                    ArrayList pendingBoughtIds = boughtDao.getPendingBoughtIds();
                    // Content fetching happens only when pending bought ids exist. Each id is
                    // fetched once for each of the two category fetches that returns non-null, so
                    // at most twice.
                    if (pendingBoughtIds.size() != 0) {
                        SalesUpdater salesUpdater = SalesUpdater.getInstance(applicationContext);
                        ArrayList fetchCategoryUpdates = salesUpdater.fetchCategoryUpdates("now_on_sale");
                        if (fetchCategoryUpdates != null) {
                            Iterator it = pendingBoughtIds.iterator();
                            while (it.hasNext()) {
                                TextUtils.isEmpty(library.version.AppUtils.fetchContent(applicationContext, (String) it.next()));
                            }
                        }
                        if (fetchCategoryUpdates != null) {
                            // The now_on_sale result is cleared after use, and the end_sale result
                            // is never kept.
                            fetchCategoryUpdates.clear();
                        }
                        if (salesUpdater.fetchCategoryUpdates("end_sale") != null) {
                            Iterator it2 = pendingBoughtIds.iterator();
                            while (it2.hasNext()) {
                                TextUtils.isEmpty(library.version.AppUtils.fetchContent(applicationContext, (String) it2.next()));
                            }
                        }
                    }
                    // Lazily create the shared table instance
                    if (ItemTable.defaultInstance == null) {
                        ItemTable.defaultInstance = new ItemTable(applicationContext, 2);
                    }
                    ItemTable itemTable = ItemTable.defaultInstance;
                    // tableName is set on the shared instance, so any other code using
                    // ItemTable.defaultInstance afterwards sees sendBought.
                    itemTable.tableName = "sendBought";
                    ArrayList arrayList = new ArrayList();
                    Cursor cursor = null;
                    try {
                        // Every row of the table is read. An exception while querying or reading
                        // columns stops reading, but the items already collected are still
                        // verified below.
                        cursor = GogakuDatabaseHelper.readableDb(itemTable.context).query(itemTable.tableName, null, null, null, null, null, null);
                        while (cursor.moveToNext()) {
                            BoughtItem boughtItem = new BoughtItem();
                            boughtItem.boughtId = cursor.getString(cursor.getColumnIndex("boughtID"));
                            boughtItem.price = cursor.getString(cursor.getColumnIndex("price"));
                            boughtItem.purchaseTime = cursor.getString(cursor.getColumnIndex("purchaseTime"));
                            boughtItem.orderId = cursor.getString(cursor.getColumnIndex("orderId"));
                            arrayList.add(boughtItem);
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (arrayList.size() != 0) {
                        Iterator it3 = arrayList.iterator();
                        while (it3.hasNext()) {
                            BoughtItem boughtItem2 = (BoughtItem) it3.next();
                            // Only items for which verify returns 1 are deleted from the queue and
                            // get bought state 1 saved. Others stay in the table for a later run.
                            if (PurchaseVerifier.verify(applicationContext, null, boughtItem2, 1) == 1) {
                                itemTable.deleteByKey(boughtItem2.boughtId);
                                boughtDao.saveBoughtState(1, boughtItem2.boughtId);
                            }
                        }
                    }
                }
                // getRunningTasks(1) returns at most one entry, the task on top.
                List runningTasks = ((ActivityManager) startService.getSystemService("activity")).getRunningTasks(1);
                if (runningTasks.size() > 0) {
                    ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) runningTasks.get(0);
                    String packageName = runningTaskInfo.topActivity.getPackageName();
                    String className = runningTaskInfo.topActivity.getClassName();
                    // The flag becomes true when the top activity belongs to another package or is
                    // this package's PlayerActivity. Otherwise the update screen opens when some
                    // contents are not updated.
                    if (!packageName.equals(startService.getPackageName()) || className.equals(startService.getPackageName() + ".player.PlayerActivity")) {
                        app.dialogs.AppUtils.initialized = true;
                    } else {
                        ArrayList nonUpdateContentsIds = ContentsDatabase.getNonUpdateDatabase(applicationContext).getNonUpdateContentsIds();
                        if (nonUpdateContentsIds.size() != 0) {
                            nonUpdateContentsIds.size();
                            Intent intent = new Intent(applicationContext, (Class<?>) UpdateDlgActivity.class);
                            intent.setFlags(268435456);
                            // The extra carries the number of non-updated content ids. Three such
                            // ids give update_count_key 3.
                            intent.putExtra("update_count_key", nonUpdateContentsIds.size());
                            startService.startActivity(intent);
                        }
                    }
                }
                // Reached on every path except the missing-context one, which stops the service
                // earlier.
                startService.stopSelf();
                return;
            case 19:
                ContentDetailFragment contentDetailFragment = (ContentDetailFragment) ((TaskRunnable) payload).target;
                contentDetailFragment.bindContent(contentDetailFragment.getView());
                return;
            case 20:
                ContentDetailFragment contentDetailFragment2 = (ContentDetailFragment) ((TaskRunnable) payload).target;
                contentDetailFragment2.updateViews(contentDetailFragment2.getView());
                return;
            case 21:
                PurchaseFlowRunnable purchaseFlowRunnable = (PurchaseFlowRunnable) payload;
                // Cases 21 and 22 both remove the purchase loading dialog before updating the
                // fragment's views. Only case 22 then shows the purchase error dialog.
                AppUtils.removeFragment(purchaseFlowRunnable.fragmentManager, purchaseFlowRunnable.loadingDialog);
                ContentDetailFragment contentDetailFragment3 = purchaseFlowRunnable.fragment;
                contentDetailFragment3.updateViews(contentDetailFragment3.getView());
                return;
            case 22:
                PurchaseFlowRunnable purchaseFlowRunnable2 = (PurchaseFlowRunnable) payload;
                AppUtils.removeFragment(purchaseFlowRunnable2.fragmentManager, purchaseFlowRunnable2.loadingDialog);
                ContentDetailFragment contentDetailFragment4 = purchaseFlowRunnable2.fragment;
                contentDetailFragment4.updateViews(contentDetailFragment4.getView());
                purchaseFlowRunnable2.fragment.showPurchaseErrorDialog();
                return;
            case 23:
                TextbookListFragment textbookListFragment = (TextbookListFragment) ((TaskRunnable3) payload).holder;
                textbookListFragment.refreshList(textbookListFragment.getView());
                return;
            case 24:
                CategoryTextbookFragment categoryTextbookFragment = (CategoryTextbookFragment) ((TaskRunnable3) payload).holder;
                categoryTextbookFragment.refreshList(categoryTextbookFragment.getView());
                return;
            case 25:
                IOException timeoutException = new IOException("TIMEOUT");
                // trySetException fails the task only if it has no result yet. The warning is
                // logged only when this call set the TIMEOUT error, and an already finished task
                // is left unchanged.
                if (((TaskCompletionSource) payload).trySetException(timeoutException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 26:
                BookmarkClickListener bookmarkClickListener = (BookmarkClickListener) payload;
                BookmarkEditFragment bookmarkEditFragment = (BookmarkEditFragment) bookmarkClickListener.first;
                String str = bookmarkEditFragment.title;
                int i4 = bookmarkEditFragment.bookmarkId;
                DatabaseHandle databaseHandle = bookmarkEditFragment.database;
                SQLiteDatabase db = databaseHandle.database;
                ContentValues contentValues = new ContentValues();
                contentValues.put("bookmark_title", str);
                // The bookmark id is passed as a bound argument to match bookmark_id.
                String[] strArr = {String.valueOf(i4)};
                try {
                    db.beginTransaction();
                    db.update(databaseHandle.tableName, contentValues, "bookmark_id = ?", strArr);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    // endTransaction in finally commits only if setTransactionSuccessful was
                    // reached. A failed update is rolled back and the title keeps its old value.
                    db.endTransaction();
                }
                ((BookmarkEditFragment) bookmarkClickListener.first).executor.shutdown();
                return;
            case 27:
                PlaylistSaveListener playlistSaveListener = (PlaylistSaveListener) ((app.menu.TaskRunnable) payload).owner;
                // Cases 27 and 28 both pass the listener's request code and activity to the
                // owner's dialogCallback as a negative action. They differ only in how the
                // listener is reached.
                playlistSaveListener.owner.dialogCallback.onNegativeAction(playlistSaveListener.requestCode, playlistSaveListener.activity);
                return;
            case 28:
                PlaylistCreateListener playlistCreateListener = (PlaylistCreateListener) ((TaskRunnable3) payload).holder;
                playlistCreateListener.owner.dialogCallback.onNegativeAction(playlistCreateListener.requestCode, playlistCreateListener.activity);
                return;
            default:
                ((Worker) payload).execute(0);
                return;
        }
    }
}
