/*
 * Gathers many unrelated jobs into one Runnable, and the integer kind fixed at construction picks
 * which job runs. run() switches on kind, casts target and arg to the types that job expects, and
 * does the work. Several jobs hand follow-up work to a handler or UI thread by posting a new
 * TaskRunnable, TaskRunnable2 or app.bookmarks.TaskRunnable that carries this instance, so the
 * follow-up can read the same target and arg. Many jobs end by shutting down an executor taken
 * from their target or arg, so that executor accepts no further work after them. Any kind outside
 * 0 to 27 falls into the default branch.
 */
package app.tasks;

import app.adapter.CategoryResult;
import app.adapter.ItemListRequest;

import app.base.AppUtils;

import app.bookmarks.AudioPlayer;
import app.bookmarks.BookmarkAdapter;
import app.bookmarks.ClickDispatcher;
import app.bookmarks.PreparedListener2;
import app.bookmarks.SeekCompleteListener;
import app.bookmarks.TaskRunnable2;
import app.bookmarks.TaskRunnable3;

import app.billing.PurchaseVerifier;

import app.account.ContentsLoader;

import app.auth.AccountAccessor;

import app.cache.BitmapCacheHolder;

import app.concurrent.FutureUtils;

import app.connection.ApiClient;

import app.contentdetail.CategoryTextbookFragment;
import app.contentdetail.ContentDetailFragment;

import app.database.BoughtDao;
import app.database.ContentsDatabase;

import app.dialogs.LoadingDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.TrackListFragment;

import app.emoji.RefreshListener;

import app.events.store.EventStoreListener;

import androidx.core.content.res.ResourcesCompat.FontCallback;

import app.measure.MeasurementManager;

import app.menu.PlaylistFragment;
import app.menu.PlaylistFragment2;

import app.messaging.MessengerClient;
import app.messaging.MessengerRequest;
import app.messaging.MessengerTask;
import app.messaging.RequestFailure;

import app.model.ContentItem;

import app.sales.Callback;

import app.task.ConnectRequest;
import app.task.TaskKey;
import app.task.TaskManager;
import app.task.TaskState;

import app.functions.ValueConsumer;

import library.version.ContentAdapter;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.r_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.gms.internal.play_billing.v_2;
import com.google.android.gms.measurement.internal.zzmh;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;
import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Runnable whose work is selected by {@code kind}; {@code target} and {@code arg} hold the objects that work uses.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch of run() and of toString(). It is fixed at construction, so a kind that
     * does not match the payload types fails with a ClassCastException when run.
     */
    public final int kind;
    public final Object target;
    /**
     * Left non-final, so the payload can be replaced after construction. Kind 17 does nothing
     * while this is still null.
     */
    public Object arg;

    /**
     * The first argument becomes arg and the third becomes target, which is the reverse of the
     * four-argument constructor's order.
     */
    public TaskRunnable(Object runnable, int event, Object ref) {
        this.kind = event;
        this.arg = runnable;
        this.target = ref;
    }

    /**
     * The boolean is ignored. runnable becomes target and listener becomes arg, the form kinds 14
     * and 15 use when posting follow-ups.
     */
    public TaskRunnable(Object runnable, Object listener, int type, boolean result) {
        this.kind = type;
        this.target = runnable;
        this.arg = listener;
    }

    /**
     * Always kind 17, with arg starting null. The bitmap must be assigned to arg before run() for
     * anything to happen.
     */
    public TaskRunnable(app.menu.TaskRunnable controllerRef) {
        this.kind = 17;
        this.target = controllerRef;
        this.arg = null;
    }

    /**
     * Each case reads only the fields its kind needs and returns on its own. Exceptions in most
     * cases are either caught inside that case or propagate to the caller of run().
     */
    @Override
    public final void run() {
        switch (this.kind) {
            // Waits for the trigger-registration future, then clears triggerInFlight and registers
            // the next trigger on every outcome, so one failure does not stop later triggers. Only
            // the log level and the logged value differ between the success and failure paths.
            case 0:
                r_2 registration = (r_2) this.target;
                MeasurementManager measurementManager = (MeasurementManager) registration.l;
                ResultFuture resultFuture = (ResultFuture) this.arg;
                try {
                    FutureUtils.awaitDone(resultFuture);
                } catch (ExecutionException e0) {
                    // ExecutionException wraps the real failure, so its cause is logged instead of
                    // the wrapper.
                    Throwable cause = e0.getCause();
                    measurementManager.ensureWorkerThread();
                    measurementManager.triggerInFlight = false;
                    measurementManager.registerNextTrigger();
                    measurementManager.getLogger().error.log(cause, "registerTriggerAsync failed with throwable");
                    return;
                } catch (RuntimeException | Error e0) {
                    measurementManager.ensureWorkerThread();
                    measurementManager.triggerInFlight = false;
                    measurementManager.registerNextTrigger();
                    measurementManager.getLogger().error.log(e0, "registerTriggerAsync failed with throwable");
                    return;
                }
                // On success the same reset runs first, then the registration's value is logged at
                // verbose level.
                measurementManager.ensureWorkerThread();
                measurementManager.triggerInFlight = false;
                measurementManager.registerNextTrigger();
                measurementManager.getLogger().verbose.log(((zzmh) registration.k).j, "registerTriggerAsync ran. uri");
                return;
            // Looks up the stored contents version for the playing item, copies the item's image
            // files with it (null when the database has no version), then shuts down the executor
            // passed as arg.
            case 1:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                boolean z = PlayerActivity.restartRequested;
                String str = ContentsDatabase.getContentsDatabase(playerActivity.context).getContent(
                        playerActivity.playItem.contentId, null).contentsVersion;
                Context context = playerActivity.context;
                if (str != null) {
                    AppUtils.copyImageFiles(context, playerActivity.playItem.contentId, str);
                } else {
                    AppUtils.copyImageFiles(context, playerActivity.playItem.contentId, null);
                }
                ((ExecutorService) this.arg).shutdown();
                return;
            // Stores arg as the player's session.
            case 2:
                ((AudioPlayer) this.target).session = (F1_2) this.arg;
                return;
            // Runs once the converter is prepared. It marks the service ready, starts the playback
            // engine, and then either pauses straight away or marks the service as playing.
            // Finally it notifies client messengers with a what code of 107.
            case 3:
                PreparedListener2 preparedListener2 = (PreparedListener2) this.target;
                F1_2 analytics = preparedListener2.owner.session;
                SpeechRateAudioConverter speechRateAudioConverter = (SpeechRateAudioConverter) this.arg;
                speechRateAudioConverter.getDuration();
                speechRateAudioConverter.getSampleRate();
                speechRateAudioConverter.getChannelCount();
                // getClass() throws NullPointerException when no session has been stored, so the
                // service is never touched in that case.
                analytics.getClass();
                SpeechRatePlayerService speechRatePlayerService = (SpeechRatePlayerService) analytics.l;
                speechRatePlayerService.isReady = true;
                List<Messenger> list = speechRatePlayerService.clients;
                try {
                    speechRatePlayerService.playbackEngine.play();
                    // While autoResume is false, playback starts and is immediately paused, and
                    // autoResume is switched on. The next prepare therefore keeps playing instead
                    // of pausing.
                    if (!speechRatePlayerService.autoResume) {
                        speechRatePlayerService.autoResume = true;
                        speechRatePlayerService.pausePlayback();
                    } else {
                        speechRatePlayerService.isPlaying = true;
                    }
                    speechRatePlayerService.notifyItemChanged();
                    // Messages go out only when a client is registered and an item is loaded.
                    // Iterating a copy of the list keeps changes to clients during sending out of
                    // the loop.
                    if (list.size() != 0 && speechRatePlayerService.currentItem != null) {
                        for (Messenger messenger : new ArrayList<>(list)) {
                            Message message = new Message();
                            message.what = 107;
                            messenger.send(message);
                        }
                    }
                } catch (Exception e) {
                }
                return;
            // After a seek completes, marks the service seekable. The position and duration it
            // reads do not affect anything.
            case 4:
                F1_2 analytics2 = ((SeekCompleteListener) this.target).owner.session;
                SpeechRateAudioConverter speechRateAudioConverter2 = (SpeechRateAudioConverter) this.arg;
                speechRateAudioConverter2.getCurrentPosition();
                speechRateAudioConverter2.getDuration();
                analytics2.getClass();
                ((SpeechRatePlayerService) analytics2.l).seekable = true;
                return;
            // Worker loop that sets up an AudioTrack for the converter's format, then reads PCM
            // chunks and writes them until end of stream or interruption. In every case it
            // releases the converter and track and posts a completion runnable to the player's
            // handler.
            case 5:
                SpeechRateAudioConverter speechRateAudioConverter3 = (SpeechRateAudioConverter) this.arg;
                AudioPlayer speechRateAudioPlayerImpl = (AudioPlayer) this.target;
                speechRateAudioPlayerImpl.audioTrack = null;
                int i = 0;
                try {
                    // 4 and 12 are the mono and stereo output channel configurations
                    int channelCount = speechRateAudioConverter3.getChannelCount();
                    int i2 = 4;
                    // Only one or two channels are supported. Any other count returns at once, and
                    // the finally block still runs cleanup and posts completion with i still 0.
                    if (channelCount != 1) {
                        if (speechRateAudioConverter3.getChannelCount() == 2) {
                            i2 = 12;
                        } else {
                            return;
                        }
                    }
                    // The minimum buffer size is queried with the same rate, channel configuration
                    // and encoding value 2 that the track is created with, so the buffer fits that
                    // format.
                    int minBufferSize = AudioTrack.getMinBufferSize(speechRateAudioConverter3.getSampleRate(), i2, 2);
                    speechRateAudioPlayerImpl.audioTrack = new AudioTrack(3,
                            speechRateAudioConverter3.getSampleRate(), i2,
                            2, minBufferSize, 1);
                    speechRateAudioPlayerImpl.audioTrack.play();
                    // 100 ms of 16-bit PCM
                    int sampleRate = ((speechRateAudioConverter3.getSampleRate() *
                            speechRateAudioConverter3.getChannelCount()) * 2) / 10;
                    // For example, 44100 Hz stereo gives 44100 * 2 * 2 / 10 = 17640 bytes per
                    // read.
                    byte[] bArr = new byte[sampleRate];
                    // The loop checks interruption once per chunk. While paused it sleeps in 10 ms
                    // steps without reading, so the converter's position is held until playback
                    // resumes.
                    while (!Thread.currentThread().isInterrupted()) {
                        while (speechRateAudioPlayerImpl.paused) {
                            Thread.sleep(10L);
                        }
                        i = speechRateAudioConverter3.read(bArr);
                        // A kind 2 TaskRunnable2 carrying this task is posted after every read,
                        // including the final read that returns -1.
                        speechRateAudioPlayerImpl.handler.post(new TaskRunnable2(2, this));
                        // -1 ends the loop, a positive count is written to the track, and 0 sleeps
                        // 10 ms so that an empty read does not spin the CPU.
                        if (i == -1) {
                            break;
                        } else if (i > 0) {
                            speechRateAudioPlayerImpl.audioTrack.write(bArr, 0, i);
                        } else {
                            Thread.sleep(10L);
                        }
                    }
                } catch (InterruptedException e2) {
                    // Restores the interrupt flag that the sleep cleared, so code further up the
                    // thread can still see it.
                    Thread.currentThread().interrupt();
                } catch (Throwable th6) {
                    th6.printStackTrace();
                } finally {
                    // Runs on every exit, including the early return for unsupported channel
                    // counts and an exception while creating the track.
                    speechRateAudioPlayerImpl.converter = null;
                    speechRateAudioConverter3.release();
                    // Errors from releasing the track are swallowed so the completion runnable
                    // below is still posted.
                    try {
                        AudioTrack audioTrack = speechRateAudioPlayerImpl.audioTrack;
                        if (audioTrack != null) {
                            audioTrack.release();
                        }
                        speechRateAudioPlayerImpl.audioTrack = null;
                    } catch (Throwable th) {
                    }
                    // the flag is false only when the converter reached its end
                    speechRateAudioPlayerImpl.handler.post(new app.bookmarks.TaskRunnable(this, i != -1, 0));
                }
                return;
            // Removes the message dialog recorded in the TaskRunnable3 target through its fragment
            // manager. It then starts the Intent in arg from the playlist fragment reached through
            // that task's holder.
            case 6:
                TaskRunnable3 messageDialogShowTask = (TaskRunnable3) this.target;
                AppUtils.removeFragment((FragmentManager) messageDialogShowTask.target,
                        (MessageDialogFragment) messageDialogShowTask.source);
                ((PlaylistFragment) ((ClickDispatcher) messageDialogShowTask.holder).target).startActivity((Intent) this.arg);
                return;
            // Runs a TaskRunnable3 on the current thread with the callback in arg, then shuts down
            // the fragment's executor. Kind 8 does the same for PlaylistFragment2.
            case 7:
                PlaylistFragment playlistFragment = (PlaylistFragment) this.target;
                new TaskRunnable3(playlistFragment, (Callback) this.arg).run();
                playlistFragment.executor.shutdown();
                return;
            case 8:
                PlaylistFragment2 playlistFragment2 = (PlaylistFragment2) this.target;
                new TaskRunnable3(playlistFragment2, (Callback) this.arg).run();
                playlistFragment2.executor.shutdown();
                return;
            // Passes the loaded Typeface to the font callback held by arg. It does nothing when no
            // callback is set.
            case 9:
                com.google.android.material.bottomappbar.c_2 callbackWithHandler3 =
                        (com.google.android.material.bottomappbar.c_2) this.arg;
                Typeface typeface = (Typeface) this.target;
                FontCallback callback = (FontCallback) callbackWithHandler3.k;
                if (callback != null) {
                    callback.onFontRetrieved(typeface);
                    return;
                }
                return;
            // Hands target to the consumer in arg.
            case 10:
                ((ValueConsumer) this.arg).accept(this.target);
                return;
            // Runs the Runnable in arg and then shuts down the executor in target. Because of the
            // finally, shutdown also happens when the Runnable throws, and the exception still
            // propagates.
            case 11:
                ExecutorService pinnedExecutorService = (ExecutorService) this.target;
                try {
                    ((Runnable) this.arg).run();
                    return;
                } finally {
                    pinnedExecutorService.shutdown();
                }
            // An InterruptedException from the zero-length sleep is swallowed, so the kind 15
            // TaskRunnable2 is still posted to the StartActivity's UI thread.
            case 12:
                try {
                    Thread.sleep(0);
                } catch (Exception e3) {
                }
                ((StartActivity) this.target).runOnUiThread(new TaskRunnable2(15, this));
                return;
            // Downloads the item list for this content. On success it stores the header's
            // contentsDetail in the local database, reloads the content, and posts a kind 19
            // TaskRunnable2 to the UI thread. Each of the four exit paths shuts down the
            // fragment's executor.
            case 13:
                ItemListRequest listDownloadTask = new ItemListRequest();
                ContentDetailFragment contentDetailFragment = (ContentDetailFragment) this.target;
                ExecutorService executorService = contentDetailFragment.executor;
                // The query string is "cid=" followed by the content id. Any status other than 200
                // shows the event dialog and stops.
                if (listDownloadTask.load(contentDetailFragment.context,
                        (FragmentManager) this.arg, false, "cid=" + contentDetailFragment.contentId) != 200) {
                    AppUtils.showEventDialog(contentDetailFragment.context, (FragmentManager) this.arg);
                    executorService.shutdown();
                } else if (listDownloadTask.items.size() <= 0) {
                    executorService.shutdown();
                } else {
                    CategoryResult categoryResult = (CategoryResult) listDownloadTask.items.get(0);
                    // An empty list, a null first item or a missing header all end quietly without
                    // touching the database.
                    if (categoryResult == null || categoryResult.header == null) {
                        executorService.shutdown();
                    } else {
                        ContentsDatabase contentsDatabase = ContentsDatabase.getContentsDatabase(
                                contentDetailFragment.context);
                        ContentItem contentItem = categoryResult.header;
                        SQLiteDatabase sQLiteDatabase = contentsDatabase.database;
                        ContentValues contentValues = new ContentValues();
                        // TextUtils.isEmpty treats null as empty, so a missing detail is stored as
                        // "" rather than null.
                        contentValues.put("contentsDetail",
                                TextUtils.isEmpty(contentItem.contentsDetail) ? "" : contentItem.contentsDetail);
                        String[] contentsId = {contentItem.contentsId};
                        try {
                            // When update throws, setTransactionSuccessful is skipped and
                            // endTransaction rolls the change back. The exception is otherwise
                            // ignored.
                            sQLiteDatabase.beginTransaction();
                            sQLiteDatabase.update(contentsDatabase.tableName, contentValues,
                                    "contentsId = ?", contentsId);
                            sQLiteDatabase.setTransactionSuccessful();
                        } catch (Exception e4) {
                        } finally {
                            sQLiteDatabase.endTransaction();
                        }
                        // The content is re-read after the update so the fragment's copy matches
                        // the stored detail. This also happens when the update was rolled back.
                        contentDetailFragment.content = contentsDatabase.getContent(contentDetailFragment.contentId,
                                null);
                        Activity activity = contentDetailFragment.getActivity();
                        // getActivity() is null once the fragment is detached. The UI refresh is
                        // then skipped, but the executor is still shut down.
                        if (activity != null) {
                            activity.runOnUiThread(new TaskRunnable2(19, this));
                        }
                        executorService.shutdown();
                    }
                }
                return;
            // UI-thread follow-up posted by kind 15. Its target is that kind 15 task, whose own
            // target is the ContentDetailFragment, and its arg is the loading dialog to remove
            // after the views refresh.
            case 14:
                TaskRunnable acquireDeviceLinkingTask = (TaskRunnable) this.target;
                ContentDetailFragment contentDetailFragment2 = (ContentDetailFragment) acquireDeviceLinkingTask.target;
                contentDetailFragment2.updateViews(contentDetailFragment2.getView());
                AppUtils.removeFragment(
                        ((ContentDetailFragment) acquireDeviceLinkingTask.target).getFragmentManager(),
                        (LoadingDialogFragment) this.arg);
                return;
            // Checks the purchase of the fragment's content in one of two modes, chosen by
            // refreshPending.
            case 15:
                BoughtDao boughtDao = (BoughtDao) this.arg;
                LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
                ContentDetailFragment contentDetailFragment3 = (ContentDetailFragment) this.target;
                // With a refresh pending, verification runs without a loading dialog and only when
                // the content is not yet purchased. It succeeds only if verify returns ordinal 1
                // and the DAO reports a pending purchase.
                if (contentDetailFragment3.refreshPending) {
                    u0_2.p0((Context) contentDetailFragment3.activityRef.get(), true);
                    if (!contentDetailFragment3.purchased) {
                        Context context2 = contentDetailFragment3.context;
                        if (PurchaseVerifier.verify(context2, contentDetailFragment3.getFragmentManager(),
                                contentDetailFragment3.content.contentsId).ordinal() == 1
                                && boughtDao.hasPendingPurchase(contentDetailFragment3.content.contentsId)) {
                            // Saves bought state 1 and sets purchased before posting a kind 20
                            // TaskRunnable2 to the main activity's UI thread.
                            boughtDao.saveBoughtState(1, contentDetailFragment3.content.contentsId);
                            contentDetailFragment3.purchased = true;
                            ((MainActivity) contentDetailFragment3.activityRef.get()).runOnUiThread(new TaskRunnable2(20, this));
                        }
                    }
                } else if (u0_2.M(contentDetailFragment3.context).getBoolean("key_sysnc_", false)) {
                    if (!contentDetailFragment3.purchased) {
                        AppUtils.showDialog(contentDetailFragment3.getFragmentManager(), "DIALOG_UTILS_LOADING_TAG", loadingDialogFragment);
                    }
                    Context context3 = contentDetailFragment3.context;
                    // For ordinal 1 with a pending purchase, the state is saved and a kind 14 task
                    // removes the dialog on the UI thread. Ordinals 3 and 5 remove the dialog
                    // here. Other results do not remove it in this method.
                    switch (PurchaseVerifier.verify(context3, contentDetailFragment3.getFragmentManager(), contentDetailFragment3.content.contentsId).ordinal()) {
                        case 1:
                            if (boughtDao.hasPendingPurchase(contentDetailFragment3.content.contentsId)) {
                                boughtDao.saveBoughtState(1, contentDetailFragment3.content.contentsId);
                                contentDetailFragment3.purchased = true;
                                ((MainActivity) contentDetailFragment3.activityRef.get()).runOnUiThread(new TaskRunnable(this, loadingDialogFragment, 14, false));
                                break;
                            }
                            break;
                        case 3:
                        case 5:
                            AppUtils.removeFragment(contentDetailFragment3.getFragmentManager(), loadingDialogFragment);
                            break;
                    }
                }
                return;
            // Shows the target fragment's category name in the TextView passed as arg.
            case 16:
                TextView textView = (TextView) this.arg;
                CategoryTextbookFragment categoryTextbookFragment = (CategoryTextbookFragment) this.target;
                textView.setText(categoryTextbookFragment.categoryName);
                return;
            // Delivers a loaded bitmap. The ImageView is updated only while its tag still equals
            // the load's key string, and the bitmap cache is updated for that key whether or not
            // the view matched.
            case 17:
                app.menu.TaskRunnable addSeparatorTask = (app.menu.TaskRunnable) this.target;
                if (((Bitmap) this.arg) != null) {
                    if (((String) ((F1_2) addSeparatorTask.context).l).equals(
                            ((ImageView) ((F1_2) addSeparatorTask.context).k).getTag())) {
                        ((ImageView) ((F1_2) addSeparatorTask.context).k).setImageBitmap((Bitmap) this.arg);
                    }
                    BitmapCacheHolder cacheHolder = BitmapCacheHolder.instance;
                    String cacheKey = (String) ((F1_2) addSeparatorTask.context).l;
                    Bitmap bitmap = (Bitmap) this.arg;
                    if (bitmap != null) {
                        cacheHolder.bitmapCache.put(cacheKey, bitmap);
                    } else {
                        cacheHolder.bitmapCache.remove(cacheKey);
                    }
                }
                return;
            // Handles a service connection while holding the client's lock. A null binder, or a
            // RemoteException while wrapping it, fails the client. Otherwise state is set to 2 and
            // a MessengerTask is queued on the background executor.
            case 18:
                MessengerClient messengerClient = (MessengerClient) this.arg;
                IBinder iBinder = (IBinder) this.target;
                synchronized (messengerClient) {
                    if (iBinder == null) {
                        messengerClient.fail("Null service connection");
                    } else {
                        try {
                            messengerClient.service = new F1_2(iBinder);
                        } catch (RemoteException e5) {
                            messengerClient.fail(e5.getMessage());
                            return;
                        }
                        messengerClient.state = 2;
                        messengerClient.executors.background.execute(new MessengerTask(messengerClient, 0));
                    }
                }
                return;
            // Timeout for one request. If its id is still pending, the request is removed, failed
            // with a RequestFailure, and the queue is flushed. An already answered id is absent,
            // so nothing happens.
            case 19:
                MessengerClient messengerClient2 = (MessengerClient) this.arg;
                int i3 = ((MessengerRequest) this.target).requestId;
                synchronized (messengerClient2) {
                    MessengerRequest messengerRequest = (MessengerRequest)
                            messengerClient2.pendingRequests.get(i3);
                    if (messengerRequest != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + i3);
                        messengerClient2.pendingRequests.remove(i3);
                        messengerRequest.setException(new RequestFailure("Timed out waiting for response", null));
                        messengerClient2.flushQueue();
                    }
                }
                return;
            // Loads this track's bookmarks, sorts them, hands the list to the adapter and
            // refreshes it, then shuts down the fragment's executor.
            case 20:
                TrackListFragment trackListFragment = (TrackListFragment) this.target;
                String str2 = trackListFragment.contentId;
                String str3 = trackListFragment.trackId;
                trackListFragment.items = trackListFragment.database.getBookmarks(str2, str3);
                Collections.sort(trackListFragment.items, new androidx.viewpager2.widget.a_2(6));
                ((BookmarkAdapter) this.arg).items = trackListFragment.items;
                ((BookmarkAdapter) this.arg).notifyDataSetChanged();
                trackListFragment.executor.shutdown();
                return;
            // Applies a connection result to the TaskState registered for the request's key. It
            // does nothing when no state is registered.
            case 21:
                ConnectionResult connectionResult = (ConnectionResult) this.arg;
                ConnectRequest callbackWithFragment = (ConnectRequest) this.target;
                ApiClient googleApiClient = (ApiClient) callbackWithFragment.apiClient;
                TaskState apiClientConnectionCallbacksWorker = (TaskState) ((TaskManager) callbackWithFragment.manager).states.get((TaskKey) callbackWithFragment.key);
                if (apiClientConnectionCallbacksWorker != null) {
                    // Error code 0 is success, and only then is connected set. Any other code is
                    // passed to notifyFailed unchanged.
                    if (connectionResult.getErrorCode() == 0) {
                        callbackWithFragment.connected = true;
                        // Clients that need an account fetch the remote service only when an
                        // account accessor is present. Other clients use their own scopes, and a
                        // SecurityException there is reported as ConnectionResult(10).
                        if (googleApiClient.requiresAccount()) {
                            if (callbackWithFragment.connected) {
                                AccountAccessor accountAccessor = (AccountAccessor) callbackWithFragment.accountAccessor;
                                if (accountAccessor != null) {
                                    googleApiClient.getRemoteService(accountAccessor, (Set) callbackWithFragment.scopes);
                                }
                            }
                        } else {
                            try {
                                googleApiClient.getRemoteService(null,
                                        googleApiClient.getScopes());
                            } catch (SecurityException e6) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e6);
                                googleApiClient.setPackageName("Failed to get service from broker.");
                                apiClientConnectionCallbacksWorker.notifyFailed(
                                        new ConnectionResult(10), null);
                            }
                        }
                    } else {
                        apiClientConnectionCallbacksWorker.notifyFailed(connectionResult, null);
                    }
                }
                return;
            // Stores target in the arg object.
            case 22:
                androidx.core.app.g appCompatDelegateImplV14 = (androidx.core.app.g) this.arg;
                appCompatDelegateImplV14.j = this.target;
                return;
            // Unregisters the lifecycle callbacks object in target from the Application in arg.
            case 23:
                Application context4 = (Application) this.arg;
                context4.unregisterActivityLifecycleCallbacks((androidx.core.app.g) this.target);
                return;
            // Invokes the reflected method d on arg with target, FALSE and a reason string. When d
            // is null it calls e without the reason.
            case 24:
                Object obj = this.target;
                Object obj2 = this.arg;
                try {
                    Method method = androidx.core.app.h_2.d;
                    if (method != null) {
                        method.invoke(obj2, obj, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        androidx.core.app.h_2.e.invoke(obj2, obj, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException e7) {
                    if (e7.getClass() == RuntimeException.class && e7.getMessage() != null
                            && e7.getMessage().startsWith("Unable to stop")) {
                        throw e7;
                    }
                    return;
                } catch (Throwable th10) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity",
                            th10);
                    return;
                }
            // Passes the billing result with a null purchase list to the main activity when a
            // listener is set. Otherwise it logs that none is set.
            case 25:
                com.android.billingclient.api.a_2 b2 = (com.android.billingclient.api.a_2) this.arg;
                com.android.billingclient.api.BillingResult billingResult = (com.android.billingclient.api.BillingResult) this.target;
                if ((com.android.billingclient.api.PurchasesUpdatedListener) b2.f.l != null) {
                    ((MainActivity) (com.android.billingclient.api.PurchasesUpdatedListener) b2.f.l).onPurchasesUpdated(billingResult, null);
                } else {
                    com.google.android.gms.internal.play_billing.u_2.h("BillingClient",
                            "No valid listener is set in BroadcastManager");
                }
                return;
            // Timeout guard for a billing future. A future that is still running is cancelled with
            // interruption, a warning is logged, and the optional fallback Runnable in target
            // runs. Finished or cancelled futures are left alone.
            case 26:
                Future future = (Future) this.arg;
                if (!future.isDone() && !future.isCancelled()) {
                    Runnable runnable = (Runnable) this.target;
                    future.cancel(true);
                    com.google.android.gms.internal.play_billing.u_2.h("BillingClient",
                            "Async task is taking too long, cancel it!");
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            // Sends a fixed billing result to the refresh listener together with a kind 27
            // ContentAdapter, after calling w on arg with 24, 7 and that result.
            case 27:
                com.android.billingclient.api.a_2 b3 = (com.android.billingclient.api.a_2) this.arg;
                RefreshListener responseListener = (RefreshListener) this.target;
                com.android.billingclient.api.BillingResult result2 = com.android.billingclient.api.u_2.i;
                b3.w(24, 7, result2);
                p_2 defaultList = com.google.android.gms.internal.play_billing.r_2.k;
                v_2 c3 = v_2.n;
                responseListener.onRefresh(result2, new ContentAdapter(27, c3));
                return;
            // Reached by every kind not handled above. It mirrors kind 27 but passes 9 to w and
            // hands the event listener the value itself rather than an adapter.
            default:
                com.android.billingclient.api.a_2 b4 = (com.android.billingclient.api.a_2) this.arg;
                EventStoreListener responseListener2 = (EventStoreListener) this.target;
                com.android.billingclient.api.BillingResult result3 = com.android.billingclient.api.u_2.i;
                b4.w(24, 9, result3);
                p_2 defaultList2 = com.google.android.gms.internal.play_billing.r_2.k;
                v_2 c4 = v_2.n;
                responseListener2.onEventResult(result3, c4);
        }
    }

    /**
     * Only kind 0 gets a custom string, produced by a ContentsLoader named after this class with
     * the registration target attached. Every other kind falls back to Object.toString().
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                ContentsLoader contentsLoader = new ContentsLoader(TaskRunnable.class.getSimpleName(), 14);
                r_2 registration = (r_2) this.target;
                F1_2 analytics = new F1_2(28, false);
                ((F1_2) contentsLoader.current).l = analytics;
                contentsLoader.current = analytics;
                analytics.k = registration;
                return contentsLoader.toString();
            default:
                return super.toString();
        }
    }
}
