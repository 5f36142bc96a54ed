/*
 * Runs one of many unrelated jobs from a single Runnable: the int kind, fixed at construction,
 * picks a branch in run(), and target and payload are cast to whatever types that branch expects.
 * The branches cover measurement startup and consent handling on a work queue, completion and
 * chaining of ResultTask continuations, draining a worker queue in slices, and refreshes of
 * lesson, playlist and swipe views. Several branches hand this same object back to a queue, an
 * animation frame or an executor, so its fields must stay valid across runs. Case 1 even replaces
 * payload between runs.
 */
package app.task2;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.internal.measurement.K_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.i4_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.measurement.z4;
import com.google.android.gms.measurement.internal.zzdd;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzmh;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.measurement.internal.zzq;
import app.material.SwipeDismissBehavior;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

import app.measure.AppFlags;
import app.measure.AppMeasurementImpl;
import app.measure.AppSettings;
import app.measure.BatchRunner;
import app.measure.ConsentRunnable;
import app.measure.ConsentSettings;
import app.measure.ConsentType;
import app.measure.ControllerHolder;
import app.measure.DeferredTask;
import app.measure.DmaConsent;
import app.measure.EventController;
import app.measure.EventHolder;
import app.measure.FirstOpenStore;
import app.measure.HostActivity;
import app.measure.HostHolder;
import app.measure.InstallReferrerCall;
import app.measure.LevelLogger;
import app.measure.MeasurementService;
import app.measure.MetadataHolder;
import app.measure.PackageNameUtils;
import app.measure.PendingCounter;
import app.measure.PlayerState;
import app.measure.PreferenceListener;
import app.measure.PreferencesHolder;
import app.measure.ReferrerDetails;
import app.measure.Scheduler;
import app.measure.ScreenInfo;
import app.measure.ServiceBridge;
import app.measure.ServiceHolder;
import app.measure.ServiceStarter;
import app.measure.ServiceUtils;
import app.measure.SessionMonitor;
import app.measure.ThreadStarter;
import app.measure.Threads;
import app.measure.Throttle;
import app.measure.WorkQueue;

import analytics.AnalyticsHolder;

import app.billing.sync.RootTabFragment;
import app.billing.sync.MenuActionItem;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import app.contentdetail.ContentList;
import app.adapter.ItemListRequest;
import app.sales.Callback;
import app.sales.SalesUpdater;
import app.menu.PlaylistSync;
import app.bookmarks.ClickDispatcher;
import app.bookmarks.TaskRunnable3;
import app.task.TaskQueue;
import app.task.TaskRunnable;
import app.playlist.PlaylistFragment;
import app.lesson.CategoryFragment;
import app.lesson.ItemListAdapter;
import app.lesson.LibraryFragment;
import app.lesson.TrackListFragment;
import app.lesson.SelectionListAdapter;

import app.base.BaseFragment;
import binder.ReferrerApi;
import androidx.core.content.ContextCompat;
import dispatch.WorkerQueue;
import app.worker.Worker;
import executors.SerialExecutor;
import app.coroutines.SessionRepository;
import app.coroutines.EmptyCoroutineContext;
import platform.IsInstantApp;
import platform.ProfileHelper;
import storage.StringPref;
import tasks.CancelListener;
import tasks.ContinuationTask;
import tasks.DefaultExecutors;
import tasks.ExecutorWrapper;
import tasks.FailureListener;
import tasks.ResultContinuation;
import tasks.ResultListener;
import tasks.ResultTask;
import tasks.SuccessListener;
import tasks.TaskException;
import tasks.TaskExecutor;
import app.model.TrackData;
import app.util.Checks;

// Runnable whose work is selected by kind.
public final class TaskRunner implements Runnable {
    /**
     * Branch selector read once per run(). Values 0 through 28 have their own cases, and any other
     * value, including a negative one, falls to the default track-list branch.
     */
    public final int kind;
    /**
     * target and payload are untyped operands that each branch casts to its own types. Pairing a
     * kind with objects of other types fails with ClassCastException only when run() reaches the
     * cast, not at construction.
     */
    public Object target;
    public Object payload;

    /**
     * Leaves target and payload null, so they must be assigned before run() for any kind whose
     * branch reads them.
     */
    public TaskRunner(int kind) {
        this.kind = kind;
    }

    public TaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Takes payload before target, the reverse of the three-argument constructor above, so callers
     * must keep the argument order straight.
     */
    public TaskRunner(Object payload, Object target, int kind, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind 3, the install-referrer query: the call record becomes target and the referrer
     * service binder becomes payload.
     */
    public TaskRunner(InstallReferrerCall target, I_2 payload, InstallReferrerCall unused) {
        kind = 3;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind 24, the per-frame swipe settling loop; payload is the view whose animation frames
     * the loop re-posts itself on.
     */
    public TaskRunner(SwipeDismissBehavior target, View payload, boolean flag) {
        kind = 24;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Pushes the current screen to the connected service through the bridge's player. When no
     * player is connected it logs an error and returns without retrying or queueing.
     */
    private final void sendCurrentScreen() {
        ServiceBridge bridge = (ServiceBridge) this.target;
        PlayerState player = bridge.player;
        if (player == null) {
            bridge.host().errorLogger.logMessage("Failed to send current screen to service");
            return;
        }
        try {
            ScreenInfo screen = (ScreenInfo) this.payload;
            // A null ScreenInfo still makes a call, with timestamp 0 and null name and referrer,
            // which clears the screen on the service side rather than skipping the call.
            if (screen == null) {
                player.setCurrentScreen(0L, null, null, bridge.impl.context.getPackageName());
            } else {
                player.setCurrentScreen(screen.timestamp, screen.name, screen.referrer, bridge.impl.context.getPackageName());
            }
            // afterServiceCall runs only after a call that did not throw; a RemoteException skips
            // it and is logged instead.
            bridge.afterServiceCall();
        } catch (RemoteException e1) {
            bridge.host().errorLogger.log(e1, "Failed to send current screen to the service");
        }
    }

    /**
     * Handles a service disconnect on the bridge's thread. The player is cleared and a reconnect
     * is started only when one was set, so a second disconnect for the same connection does
     * nothing.
     */
    private final void onServiceDisconnected() {
        ServiceBridge bridge = ((ServiceHolder) this.target).bridge;
        ComponentName name = (ComponentName) this.payload;
        bridge.ensureOn();
        if (bridge.player != null) {
            bridge.player = null;
            bridge.host().infoLogger.log(name, "Disconnected from device MeasurementService");
            // The thread check is repeated before ensureConnected, so the reconnect attempt also
            // runs on the bridge's own thread.
            bridge.ensureOn();
            bridge.ensureConnected();
        }
    }

    /**
     * Adds a runnable to the controller's pending list, then drains it at once. The list is
     * created lazily here, so the first queued runnable also allocates it. The queue thread check
     * comes first, so the list is only touched from that thread.
     */
    private final void queueRunnable() {
        EventController controller = (EventController) this.payload;
        controller.checkStarted();
        Runnable runnable = (Runnable) this.target;
        controller.queue().ensureOn();
        if (controller.pendingRunnables == null) {
            controller.pendingRunnables = new ArrayList<>();
        }
        controller.pendingRunnables.add(runnable);
        controller.drainPending();
    }

    /**
     * Completes the continuation's result task from its antecedent. A cancelled antecedent cancels
     * the result without calling the continuation. A TaskException whose cause is an Exception is
     * unwrapped so listeners see the real cause, and any other thrown Exception is stored as is.
     */
    private final void executeTask() {
        if (((ResultTask) payload).cancelled) {
            ((ContinuationTask) target).result.cancel();
            return;
        }
        Object value;
        try {
            value = ((ContinuationTask) target).continuation.apply((ResultTask) payload);
        } catch (TaskException te) {
            if (te.getCause() instanceof Exception) {
                ((ContinuationTask) target).result.setException((Exception) te.getCause());
                return;
            }
            ((ContinuationTask) target).result.setException(te);
            return;
        } catch (Exception e1) {
            ((ContinuationTask) target).result.setException(e1);
            return;
        }
        ((ContinuationTask) target).result.setResult(value);
    }

    /**
     * Runs a continuation that returns another task and links that task's outcome to the holder.
     * Failures thrown by the continuation itself go straight to the holder's result task, with a
     * TaskException unwrapped when its cause is an Exception.
     */
    private final void continueWithTask() {
        ContinuationTask holder = (ContinuationTask) this.target;
        ResultTask resultTask = holder.result;
        ResultTask next;
        try {
            next = (ResultTask) holder.continuation.apply((ResultTask) payload);
        } catch (TaskException te) {
            if (te.getCause() instanceof Exception) {
                resultTask.setException((Exception) te.getCause());
                return;
            }
            resultTask.setException(te);
            return;
        } catch (Exception e1) {
            resultTask.setException(e1);
            return;
        }
        // A continuation that returns null yields no task to follow, so the holder fails with a
        // NullPointerException instead of hanging forever.
        if (next == null) {
            holder.setException(new NullPointerException("Continuation returned null"));
            return;
        }
        // The holder is registered on the returned task three times, as success, failure and
        // cancel listener, all on the default executor. Each drain after an enqueue fires at once
        // when the returned task has already finished, so a task completed early still reaches the
        // holder.
        TaskQueue queue = next.queue;
        TaskExecutor executor = DefaultExecutors.executor;
        next.addListener(executor, holder);
        queue.enqueue(new ExecutorWrapper((Executor) executor, (FailureListener) holder));
        next.drain();
        queue.enqueue(new ExecutorWrapper((Executor) executor, (CancelListener) holder));
        next.drain();
    }

    /**
     * Calls the completion listener with the finished task while holding the wrapper's lock, so
     * delivery is serialized with anything else that locks the same object.
     */
    private final void deliverResult() {
        synchronized (((ExecutorWrapper) target).lock) {
            ((SuccessListener) ((ExecutorWrapper) target).listener).onComplete((ResultTask) payload);
        }
    }

    /**
     * Failure delivery under the wrapper's lock. The task's exception must be non-null, which
     * holds only when this runs for a failed task; otherwise checkNotNull rejects it before the
     * listener is called.
     */
    private final void deliverException() {
        synchronized (((ExecutorWrapper) target).lock) {
            FailureListener listener = (FailureListener) ((ExecutorWrapper) target).listener;
            Exception exception = ((ResultTask) payload).getException();
            Checks.checkNotNull(exception);
            listener.onFailure(exception);
        }
    }

    /**
     * Success delivery under the same lock: the listener receives the task's result value rather
     * than the task itself.
     */
    private final void deliverResultValue() {
        synchronized (((ExecutorWrapper) target).lock) {
            ((ResultListener) ((ExecutorWrapper) target).listener).onSuccess(((ResultTask) payload).getResult());
        }
    }

    /**
     * Feeds the antecedent's result into the continuation stored in the wrapper's lock field and
     * chains the task it returns. An exception thrown there fails the wrapper, with a
     * TaskException unwrapped when its cause is an Exception.
     */
    private final void chainOnSuccess() {
        ExecutorWrapper holder = (ExecutorWrapper) this.target;
        ResultTask next;
        try {
            next = ((ResultContinuation) holder.lock).then(((ResultTask) payload).getResult());
        } catch (TaskException te) {
            if (te.getCause() instanceof Exception) {
                holder.setException((Exception) te.getCause());
                return;
            }
            holder.setException(te);
            return;
        } catch (CancellationException e1) {
            holder.cancel();
            return;
        } catch (Exception e1) {
            holder.setException(e1);
            return;
        }
        // The wrapper listens on the returned task for success, failure and cancellation, draining
        // after each enqueue so a task that is already complete delivers at once.
        TaskQueue queue = next.queue;
        TaskExecutor executor = DefaultExecutors.executor;
        next.addListener(executor, holder);
        queue.enqueue(new ExecutorWrapper((Executor) executor, (FailureListener) holder));
        next.drain();
        queue.enqueue(new ExecutorWrapper((Executor) executor, (CancelListener) holder));
        next.drain();
    }

    /**
     * Runs the callable and stores its value or failure in the task. An Exception is stored
     * directly, while another Throwable, such as an Error, is wrapped in a RuntimeException
     * because the task holds only Exceptions.
     */
    private final void runCallable() {
        ResultTask task = (ResultTask) this.payload;
        try {
            task.setResult(((Callable) target).call());
        } catch (Exception e1) {
            task.setException(e1);
        } catch (Throwable e1) {
            task.setException(new RuntimeException(e1));
        }
    }

    /**
     * Finds which downloaded content ids still have a file on disk, then asks the server for
     * updates of those ids in batches, passing each id's stored update date. A batch whose request
     * answers 200 marks the current tab's fragment as refreshing. The owner's executor is shut
     * down once every batch has been sent.
     */
    private final void syncContentUpdates() {
        MenuActionItem sync = (MenuActionItem) this.target;
        MainActivity activity = (MainActivity) this.payload;
        Context appContext = activity.getApplicationContext();
        // Without an application context there is neither a download table nor file paths to
        // check, so the sync is skipped entirely and the executor is left running.
        if (appContext == null) {
            return;
        }
        ArrayList downloaded = ItemTable.forDownloads(appContext).getDownloadedIds();
        ArrayList existing = new ArrayList();
        int downloadedSize = downloaded.size();
        int index = 0;
        while (index < downloadedSize) {
            Object item = downloaded.get(index);
            index++;
            String contentId = (String) item;
            // A download counts as present when its id exists as a file or folder in the app's
            // external files dir, or, failing that, in the folder returned by
            // AppUtils.getExternalStorageDir. An id found in neither place is left out of the
            // request.
            File file = new File(appContext.getExternalFilesDir(null) + "/" + contentId);
            if (!file.exists()) {
                file = new File(AppUtils.getExternalStorageDir(appContext) + "/" + contentId);
            }
            if (file.exists()) {
                existing.add(contentId);
            }
        }
        ContentList contentList = AppUtils.lock;
        // Content ids are sent in batches of 50.
        int existingSize = existing.size();
        // The batch count is a ceiling division. For example, 120 ids give 120 / 50 = 2 with
        // remainder 20, so 3 batches of 50, 50 and 20. With no ids the count is 0, and no request
        // is made.
        int batchCount = existingSize / 50;
        if (existingSize % 50 != 0) {
            batchCount++;
        }
        ArrayList[] batches = new ArrayList[batchCount];
        for (int i = 0; i < batchCount; i++) {
            batches[i] = new ArrayList();
        }
        for (int i = 0; i < existingSize; i++) {
            // Integer division puts ids 0 to 49 in batch 0 and ids 50 to 99 in batch 1, so the
            // original order is kept within and across batches.
            batches[i / 50].add(existing.get(i));
        }
        for (int i = 0; i < batchCount; i++) {
            List batch = batches[i];
            // The context and fragment manager are read again for each batch, since the activity
            // may lose them while earlier requests run; a batch is skipped, not the whole sync,
            // when either is missing.
            Context batchContext = activity.getApplicationContext();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (batchContext == null || fragmentManager == null) {
                continue;
            }
            StringBuilder ids = new StringBuilder();
            StringBuilder dates = new StringBuilder();
            for (int j = 0; j < batch.size(); j++) {
                String contentId = (String) batch.get(j);
                // An empty id, or an id with no stored update date, gets the same fixed
                // placeholder date. That keeps the ids list and the dates list the same length and
                // aligned by position.
                String date = TextUtils.isEmpty(contentId) ? "00000000000000"
                        : u0_2.M(batchContext).getString("content_update_" + contentId, "00000000000000");
                ids.append(contentId);
                dates.append(date);
                // Commas go between entries only, so a batch ["a","b"] with dates d1 and d2
                // becomes cid=a,b&dt=d1,d2.
                if (j != batch.size() - 1) {
                    ids.append(",");
                    dates.append(",");
                }
            }
            ItemListRequest request = new ItemListRequest();
            request.reset();
            request.listener = new SalesUpdater(batchContext, (byte) 0);
            // Only a status of 200 triggers the refresh indicator; other statuses leave the UI
            // unchanged and the loop moves on to the next batch.
            if (request.load(batchContext, fragmentManager, false,
                    "cid=" + ids.toString() + "&dt=" + dates.toString()) == 200) {
                RootTabFragment tab = activity.getCurrentTabFragment();
                if (tab != null) {
                    androidx.fragment.app.Fragment fragment = tab.getCurrentFragment();
                    if (fragment != null && fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).setRefreshing(true);
                    }
                }
            }
        }
        sync.executor.shutdown();
    }

    /**
     * Keeps running once per animation frame while the behavior's worker reports it is running.
     * Each pass re-posts this same runnable, and the loop ends on the first frame where the worker
     * is null or has stopped.
     */
    private final void settleSwipe() {
        Worker worker = ((SwipeDismissBehavior) target).j;
        if (worker != null && worker.isRunning()) {
            View view = (View) this.payload;
            view.postOnAnimation(this);
        }
    }

    /**
     * Refreshes the library list selection. Both adapter and list view must exist; otherwise
     * nothing happens, since either can be absent while the fragment's view is being built or torn
     * down.
     */
    private final void refreshListView() {
        AbsListView listView = (ListView) this.payload;
        LibraryFragment fragment = (LibraryFragment) this.target;
        SelectionListAdapter adapter = fragment.adapter;
        if (adapter != null && listView != null) {
            // The selected index is read fresh from u0_2.x on each refresh, so the highlight
            // follows the stored value rather than the adapter's previous one.
            adapter.selectedIndex = u0_2.x(fragment.context);
            fragment.adapter.notifyDataSetChanged();
            listView.invalidateViews();
        }
    }

    /**
     * Refreshes the category header and loads its items, passing the callback from payload with
     * false as the final flag.
     */
    private final void bindItem() {
        CategoryFragment.refreshHeaderAndLoad((CategoryFragment) target, (Callback) payload, false);
    }

    /**
     * Reloads the library contents with the callback from payload and false as the final flag.
     */
    private final void removeItem() {
        ((LibraryFragment) target).loadContents((Callback) payload, false);
    }

    /**
     * Inserts tracks using the category fragment's context on the current thread, then switches to
     * the UI thread for the follow-up refresh, because view work must not run on a background
     * thread.
     */
    private final void refreshUiAfterUpdate() {
        ClickDispatcher dispatcher = (ClickDispatcher) this.target;
        PlaylistSync.insertTracks(((CategoryFragment) dispatcher.target).context);
        ((MainActivity) dispatcher.extra).runOnUiThread(new TaskRunnable(25, this));
    }

    /**
     * The single entry point: one switch on kind, where each case either works inline or calls one
     * of the private helpers above, then returns.
     */
    @Override
    public final void run() {
        int kind1 = kind;
        // flag stays true throughout and serves as the constant true in the ternaries of cases 7
        // and 8.
        boolean flag = true;
        // index counts drained runnables in case 1 and holds the list position to select in the
        // default branch; both start from 0.
        int index = 0;
        switch (kind1) {
            case 0:
                {
                    // Hands the analytics holder to TripleHolder.process for the holder in target.
                    TripleHolder.process((TripleHolder) this.target, (AnalyticsHolder) this.payload);
                    return;
                }
            case 1:
                {
                    // Drains the worker queue on the current thread, starting with the runnable in
                    // payload and then pulling further ones with poll() until the queue is empty.
                    WorkerQueue queue = (WorkerQueue) this.target;
                    SerialExecutor serial = queue.executor;
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable e1) {
                            // A failing runnable is logged and does not stop the drain, so one bad
                            // task cannot strand the tasks queued after it.
                            SessionRepository.logError(EmptyCoroutineContext.INSTANCE, e1);
                        }
                        Runnable next = queue.poll();
                        if (next == null) {
                            return;
                        }
                        this.payload = next;
                        // After 16 runnables, when the executor reports idle, the drain stops and
                        // resubmits itself through the executor with the next runnable already in
                        // payload. For example, the 16th run ends one slice, and the 17th runnable
                        // starts the next submission. While the executor is not idle, draining
                        // continues on this thread.
                        if (++index < 16 || !serial.isIdle()) {
                            continue;
                        }
                        serial.execute(queue, this);
                        return;
                    }
                }
            case 2:
                {
                    ((BatchRunner) this.payload).run();
                    // On the main thread the runnable re-posts itself to the batch's own queue
                    // instead of flushing, so the flush step below happens only on a run that is
                    // not on the main thread.
                    if (Threads.isMainThread()) {
                        ((BatchRunner) this.payload).queue().post(this);
                    } else {
                        // The pending timestamp is read and reset before flushing, so a flush
                        // happens at most once for each pending period even if this runs several
                        // times in a row.
                        boolean hadPending = ((PendingCounter) this.target).pendingSince != 0L;
                        ((PendingCounter) this.target).pendingSince = 0L;
                        if (hadPending) {
                            ((PendingCounter) this.target).flush();
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Queries the install referrer service for this app's package name, on the
                    // measurement work queue.
                    InstallReferrerCall call = (InstallReferrerCall) this.target;
                    HostHolder hostHolder = (HostHolder) call.host;
                    String packageName = (String) call.packageName;
                    I_2 referrerService = (I_2) this.payload;
                    AppMeasurementImpl impl = hostHolder.impl;
                    WorkQueue queue = impl.queue;
                    HostActivity hostLogger = impl.hostLogger;
                    AppMeasurementImpl.ensureInit(queue);
                    queue.ensureOn();
                    // The request bundle carries only the package name, written into the parcel
                    // that goes out with transaction code 1 on the referrer binder.
                    Bundle bundle = new Bundle();
                    bundle.putString("package_name", packageName);
                    try {
                        ReferrerApi api = (K_2) referrerService;
                        Parcel parcel = api.obtainParcel();
                        com.google.android.gms.internal.measurement.G_2.c(parcel, bundle);
                        Parcel parcel1 = api.transact(1, parcel);
                        Bundle bundle1 = (Bundle) com.google.android.gms.internal.measurement.G_2.a(parcel1,
                                Bundle.CREATOR);
                        parcel1.recycle();
                        // A null reply bundle is logged as an error, and a failing call is logged
                        // with its message, so neither outcome throws from inside the try block.
                        if (bundle1 == null) {
                            AppMeasurementImpl.ensureInit(hostLogger);
                            hostLogger.errorLogger.logMessage("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e1) {
                        AppMeasurementImpl.ensureInit(hostLogger);
                        hostLogger.errorLogger.log(e1.getMessage(), "Exception occurred while retrieving the Install Referrer");
                    }
                    WorkQueue queue2 = impl.queue;
                    AppMeasurementImpl.ensureInit(queue2);
                    queue2.ensureOn();
                    throw new IllegalStateException("Unexpected call on client side");
                }
            case 4:
                {
                    // Performs the full measurement startup on the work queue. The steps run in a
                    // fixed order: create and initialize components, fill app identity, log
                    // status, apply default consent and DMA settings, register listeners, check
                    // upload prerequisites and possibly reset stored state, then start collection.
                    // Later steps read state written by earlier ones, so reordering them breaks
                    // startup.
                    AppMeasurementImpl impl = (AppMeasurementImpl) this.target;
                    PreferencesHolder prefs = impl.prefs;
                    ReferrerDetails details = (ReferrerDetails) this.payload;
                    WorkQueue queue = impl.queue;
                    AtomicInteger initCounter = impl.initCounter;
                    HostActivity hostLogger = impl.hostLogger;
                    AppMeasurementImpl.ensureInit(queue);
                    queue.ensureOn();
                    // The service starter, settings, scheduler and bridge are created and
                    // initialized here, before utils, prefs and settings identity, because the
                    // later steps read impl.settings and impl.bridge.
                    ServiceStarter serviceStarter = new ServiceStarter(impl);
                    serviceStarter.start();
                    impl.serviceStarter = serviceStarter;
                    // The init time from the referrer details seeds the settings, and the cached
                    // time and override value start empty so nothing stale carries over.
                    long installTime = details.initTime;
                    AppSettings settings = new AppSettings(impl);
                    settings.cachedTime = 0L;
                    settings.overrideValue = null;
                    settings.initTime = installTime;
                    settings.initialize();
                    impl.settings = settings;
                    Scheduler scheduler = new Scheduler(impl);
                    scheduler.initialize();
                    impl.scheduler = scheduler;
                    ServiceBridge bridge = new ServiceBridge(impl);
                    bridge.initialize();
                    impl.bridge = bridge;
                    ServiceUtils utils = impl.utils;
                    boolean utilsInitialized = utils.initialized;
                    AppMeasurementImpl utilsImpl = utils.impl;
                    // Each component initializes only once: a second attempt throws
                    // IllegalStateException. Every successful step increments impl.initCounter,
                    // which is compared with componentCount further down.
                    if (utilsInitialized) {
                        throw new IllegalStateException("Can't initialize twice");
                    }
                    utils.ensureOn();
                    // A zero seed is treated as unusable, so a second value is drawn; only when
                    // both draws are zero is a warning logged, and zero is stored anyway.
                    Random random = new SecureRandom();
                    long nextLong = random.nextLong();
                    if (nextLong == 0L) {
                        nextLong = random.nextLong();
                        if (nextLong == 0L) {
                            utils.host().warnLogger.logMessage("Utils falling back to Random for random id");
                        }
                    }
                    utils.randomSeed.set(nextLong);
                    utilsImpl.initCounter.incrementAndGet();
                    utils.initialized = true;
                    if (prefs.initialized) {
                        throw new IllegalStateException("Can't initialize twice");
                    }
                    // Opens the measurement preferences file and records in openedBefore whether
                    // the app was opened before. The has_been_opened key is written only on the
                    // very first open, so openedBefore is false just once per install.
                    if (!(prefs.openedBefore = (prefs.prefs = prefs.impl.context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0))
                            .getBoolean("has_been_opened", false))) {
                        SharedPreferences.Editor editor = prefs.prefs.edit();
                        editor.putBoolean("has_been_opened", true);
                        editor.apply();
                    }
                    // The first-open delay flag is clamped to at least 0, so a negative value, say
                    // -5, yields a throttle with delay 0.
                    long max = Math.max(0L, ((Long) AppFlags.firstOpenDelay.get(null)).longValue());
                    prefs.throttle = new Throttle(prefs, max);
                    prefs.impl.initCounter.incrementAndGet();
                    prefs.initialized = true;
                    AppSettings settings2 = impl.settings;
                    // Identity setup for the settings: package name, installer, version and app
                    // ids, all read from the package manager and resources.
                    boolean settingsInitialized = settings2.initialized;
                    AppMeasurementImpl settingsImpl = settings2.impl;
                    if (settingsInitialized) {
                        throw new IllegalStateException("Can't initialize twice");
                    }
                    Context appContext = settingsImpl.context;
                    String analyticsId = settingsImpl.resourcePackage;
                    String appIdHint = settingsImpl.appIdHint;
                    String packageName2 = appContext.getPackageName();
                    Context appContext2 = settingsImpl.context;
                    PackageManager packageManager = appContext2.getPackageManager();
                    String emptyString = "";
                    String installer = "unknown";
                    String versionName = "Unknown";
                    // These defaults survive when the package manager or package info is
                    // unavailable, so versionCode stays Integer.MIN_VALUE and versionName
                    // "Unknown" in that case.
                    int versionCode = Integer.MIN_VALUE;
                    if (packageManager == null) {
                        settings2.host().errorLogger.log(HostActivity.maskId(packageName2),
                                "PackageManager is null, app identity information might be inaccurate. appId");
                    } else {
                        try {
                            installer = packageManager.getInstallerPackageName(packageName2);
                        } catch (IllegalArgumentException e1) {
                            settings2.host().errorLogger.log(HostActivity.maskId(packageName2), "Error retrieving app installer package name. appId");
                        }
                        // Installer mapping: a null name becomes "manual_install" and the store
                        // package named here becomes an empty string. A lookup that threw
                        // IllegalArgumentException leaves "unknown", which is non-null and so is
                        // kept.
                        if (installer == null) {
                            installer = "manual_install";
                        } else if ("com.android.vending".equals(installer)) {
                            installer = "";
                        }
                        String appLabel = "Unknown";
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(appContext2.getPackageName(), 0);
                            if (packageInfo != null) {
                                // The label is used only in the error log if the lookup fails; an
                                // empty label falls back to "Unknown".
                                CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                                appLabel = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                                versionName = packageInfo.versionName;
                                versionCode = packageInfo.versionCode;
                            }
                        } catch (PackageManager.NameNotFoundException e1) {
                            settings2.host().errorLogger.logPair("Error retrieving package info. appId, appName", HostActivity.maskId(packageName2), appLabel);
                        }
                    }
                    settings2.packageName = packageName2;
                    settings2.installer = installer;
                    settings2.versionName = versionName;
                    settings2.versionCode = versionCode;
                    settings2.lastReset = 0L;
                    // The app id hint is used as the AdMob id only when it is non-empty and the
                    // origin is "am"; otherwise the AdMob id starts empty.
                    int idHintFlag = !TextUtils.isEmpty(appIdHint) && "am".equals(settingsImpl.origin) ? 1 : 0;
                    int collectionState = settingsImpl.collectionState();
                    // The collection state chooses a log line and a logger level. Only state 0
                    // means collection is enabled; 1 through 8 name a specific reason, and any
                    // other value is also logged as an invalid state.
                    switch (collectionState) {
                        case 0:
                            settings2.host().infoLogger.logMessage("App measurement collection enabled");
                            break;
                        case 1:
                            settings2.host().noticeLogger.logMessage("App measurement deactivated via the manifest");
                            break;
                        case 2:
                            settings2.host().infoLogger.logMessage("App measurement deactivated via the init parameters");
                            break;
                        case 3:
                            settings2.host().noticeLogger.logMessage("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                            break;
                        case 4:
                            settings2.host().noticeLogger.logMessage("App measurement disabled via the manifest");
                            break;
                        case 5:
                            settings2.host().infoLogger.logMessage("App measurement disabled via the init parameters");
                            break;
                        case 6:
                            settings2.host().configLogger.logMessage("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                            break;
                        case 7:
                            settings2.host().noticeLogger.logMessage("App measurement disabled via the global data collection setting");
                            break;
                        case 8:
                            settings2.host().noticeLogger.logMessage("App measurement disabled due to denied storage consent");
                            break;
                        default:
                            settings2.host().noticeLogger.logMessage("App measurement disabled");
                            settings2.host().invalidLogger.logMessage("Invalid scion state in identity");
                            break;
                    }
                    int enabledFlag = collectionState == 0 ? 1 : 0;
                    settings2.googleAppId = "";
                    settings2.admobAppId = "";
                    if (idHintFlag != 0) {
                        settings2.admobAppId = appIdHint;
                    }
                    // google_app_id is looked up in the analytics resource package when one is
                    // set, otherwise in the package from PackageNameUtils. A missing id or
                    // resource ends as an empty string, never null.
                    try {
                        Resources resources = appContext2.getResources();
                        int identifier = resources.getIdentifier("google_app_id", "string",
                                !TextUtils.isEmpty(analyticsId) ? analyticsId : PackageNameUtils.packageName(appContext2));
                        String googleAppId;
                        if (identifier != 0) {
                            try {
                                googleAppId = resources.getString(identifier);
                            } catch (Resources.NotFoundException e1) {
                                googleAppId = null;
                            }
                        } else {
                            googleAppId = null;
                        }
                        settings2.googleAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : emptyString;
                        // When a google_app_id exists, the AdMob id is re-read from resources and
                        // replaces the hint from above, even with null when that resource is
                        // missing.
                        if (!TextUtils.isEmpty(googleAppId)) {
                            Resources resources1 = appContext2.getResources();
                            int identifier1 = resources1.getIdentifier("admob_app_id", "string",
                                    !TextUtils.isEmpty(analyticsId) ? analyticsId : PackageNameUtils.packageName(appContext2));
                            String admobAppId;
                            if (identifier1 != 0) {
                                try {
                                    admobAppId = resources1.getString(identifier1);
                                } catch (Resources.NotFoundException e1) {
                                    admobAppId = null;
                                }
                            } else {
                                admobAppId = null;
                            }
                            settings2.admobAppId = admobAppId;
                        }
                        // The enabled log shows the google app id, or the AdMob id when the google
                        // id is empty.
                        if (enabledFlag != 0) {
                            settings2.host().infoLogger.logPair("App measurement enabled for app package, google app id", settings2.packageName,
                                    TextUtils.isEmpty(settings2.googleAppId) ? settings2.admobAppId : settings2.googleAppId);
                        }
                    } catch (IllegalStateException e1) {
                        settings2.host().errorLogger.logPair("Fetching Google App Id failed with exception. appId", HostActivity.maskId(packageName2), e1);
                    }
                    // Safelisted events come from a string-array resource whose id is stored in
                    // the manifest metadata; a missing bundle, key or resource leaves the list
                    // null.
                    settings2.safelistedEvents = null;
                    MetadataHolder metadata = settingsImpl.config;
                    metadata.getClass();
                    Checks.checkNotEmpty("analytics.safelisted_events");
                    BaseBundle metaBundle = metadata.metaData();
                    Integer safelistResId;
                    if (metaBundle == null) {
                        metadata.host().errorLogger.logMessage("Failed to load metadata: Metadata bundle is null");
                        safelistResId = null;
                    } else if (metaBundle.containsKey("analytics.safelisted_events")) {
                        safelistResId = metaBundle.getInt("analytics.safelisted_events");
                    } else {
                        safelistResId = null;
                    }
                    List safelist;
                    if (safelistResId != null) {
                        try {
                            String[] stringArray = metadata.impl.context.getResources().getStringArray(safelistResId);
                            if (stringArray != null) {
                                safelist = Arrays.asList(stringArray);
                            } else {
                                safelist = null;
                            }
                        } catch (Resources.NotFoundException e1) {
                            metadata.host().errorLogger.log(e1, "Failed to load string array from metadata: resource not found");
                            safelist = null;
                        }
                    } else {
                        safelist = null;
                    }
                    // The labeled blocks decide whether the list is kept. An empty list is logged
                    // and dropped. A single name that fails isValidName drops the whole list, so
                    // ["a","b!"] with "b!" invalid yields null. Only when every entry passes does
                    // the loop exit through safelistLoop and store the list.
                    safelistBlock: {
                        safelistLoop: {
                            if (safelist != null) {
                                if (safelist.isEmpty()) {
                                    settings2.host().configLogger.logMessage("Safelisted event list is empty. Ignoring");
                                    break safelistBlock;
                                }
                                Iterator safeIterator = safelist.iterator();
                                String safeEvent;
                                do {
                                    if (!safeIterator.hasNext()) {
                                        break safelistLoop;
                                    }
                                    safeEvent = (String) safeIterator.next();
                                } while (settings2.utils().isValidName("safelisted event", safeEvent));
                                break safelistBlock;
                            }
                        }
                        settings2.safelistedEvents = safelist;
                    }
                    // Instant-app status is checked only when a package manager exists, and is
                    // otherwise recorded as 0.
                    if (packageManager != null) {
                        settings2.instantApp = IsInstantApp.check(appContext2) ? 1 : 0;
                    } else {
                        settings2.instantApp = 0;
                    }
                    settingsImpl.initCounter.incrementAndGet();
                    settings2.initialized = true;
                    AppMeasurementImpl.ensureInit(hostLogger);
                    LevelLogger noticeLog = hostLogger.noticeLogger;
                    noticeLog.log(84002L, "App measurement initialized, version");
                    AppMeasurementImpl.ensureInit(hostLogger);
                    noticeLog.logMessage("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                    String analyticsName = settings.appPackage();
                    if (TextUtils.isEmpty(impl.appIdHint)) {
                        if (TextUtils.isEmpty(analyticsName) ? false : utilsImpl.config.readProperty("debug.firebase.analytics.app").equals(analyticsName)) {
                            AppMeasurementImpl.ensureInit(hostLogger);
                            noticeLog.logMessage("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                        } else {
                            AppMeasurementImpl.ensureInit(hostLogger);
                            noticeLog.logMessage("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                                    + analyticsName);
                        }
                    }
                    AppMeasurementImpl.ensureInit(hostLogger);
                    hostLogger.debugLogger.logMessage("Debug-level message logging enabled");
                    // Every component initialized above increments the counter, so a mismatch with
                    // componentCount means some component skipped its initialize step. That is
                    // logged, and startup continues.
                    if (impl.componentCount != initCounter.get()) {
                        AppMeasurementImpl.ensureInit(hostLogger);
                        hostLogger.errorLogger.logPair("Not all components initialized", impl.componentCount, initCounter.get());
                    }
                    // The initialized flag is set before consent and upload setup, so the steps
                    // below already see a started instance.
                    impl.initialized = true;
                    zzdd initParams = details.params;
                    Context implContext = impl.context;
                    long implTime = impl.startTime;
                    MeasurementService pending = impl.service;
                    AppMeasurementImpl.ensureInit(queue);
                    queue.ensureOn();
                    b4_2.a();
                    MetadataHolder flags = impl.config;
                    // When the triggers flag is on and utils report trigger support as 1, a
                    // receiver for the triggers-available broadcast is registered; flag 2 is
                    // ContextCompat.RECEIVER_EXPORTED.
                    if (flags.isEnabled(null, AppFlags.triggersFlag)) {
                        AppMeasurementImpl.ensureReady(utils);
                        utils.ensureOn();
                        if ((utils.triggerSupport() == 1L ? 1 : 0) != 0) {
                            AppMeasurementImpl utilsAppImpl = utils.impl;
                            utils.ensureOn();
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                            zzq zzq1 = new zzq(utilsAppImpl);
                            ContextCompat.registerReceiver(utilsAppImpl.context, zzq1, filter, 2);
                            utils.host().debugLogger.logMessage("Registered app receiver");
                        }
                    }
                    AppMeasurementImpl.ensureReady(prefs);
                    StringPref consentWatcher = prefs.watcher;
                    StringPref consentHandle = prefs.handle;
                    FirstOpenStore firstOpen = prefs.group;
                    // The stored consent settings and their source code are read before any
                    // default is applied, so the checks below compare against what was persisted
                    // earlier.
                    ConsentSettings prefsSettings = prefs.settings();
                    int settingsCode = prefsSettings.source;
                    Boolean adStorage = flags.booleanValue("google_analytics_default_allow_ad_storage");
                    Boolean analyticsStorage = flags.booleanValue("google_analytics_default_allow_analytics_storage");
                    ConsentSettings consentSettings;
                    // Chooses the startup consent. Manifest defaults win when at least one storage
                    // default is set and source -10 is allowed. Otherwise either a blank -10
                    // consent is pushed directly, or the init parameters' bundle is parsed at
                    // source 30. When neither applies, consentSettings ends null and the stored
                    // settings are used.
                    consentBlock: {
                        if (adStorage == null && analyticsStorage == null || !prefs.allowsSource(-10)) {
                            // With a GMP app id and a stored source of 0, 10, 30 or 40, blank
                            // consent at source -10 is applied directly. consentSettings then
                            // still ends null, so the stored settings are what gets stored below.
                            if (!TextUtils.isEmpty(impl.appSettings().gmpAppId())
                                    && (settingsCode == 0 || settingsCode == 30 || settingsCode == 10 || settingsCode == 30 || settingsCode == 30 || settingsCode == 40)) {
                                AppMeasurementImpl.ensureNotNull(pending);
                                pending.applyConsent(new ConsentSettings(null, null, -10), implTime);
                            } else if (TextUtils.isEmpty(impl.appSettings().gmpAppId()) && initParams != null) {
                                Bundle consentBundle = initParams.p;
                                if (consentBundle != null && prefs.allowsSource(30)) {
                                    consentSettings = ConsentSettings.fromBundle(30, consentBundle);
                                    Iterator consentIterator = consentSettings.states.values().iterator();
                                    while (true) {
                                        int found;
                                        if (consentIterator.hasNext()) {
                                            if ((Boolean) consentIterator.next() == null) {
                                                continue;
                                            }
                                            found = 1;
                                        } else {
                                            found = 0;
                                        }
                                        if (found != 0) {
                                            break consentBlock;
                                        }
                                        break;
                                    }
                                }
                            }
                            consentSettings = null;
                        } else {
                            consentSettings = new ConsentSettings(adStorage, analyticsStorage, -10);
                        }
                    }
                    // A chosen consent is applied with the instance start time before being
                    // stored, while the fallback of stored settings is stored without being
                    // applied again.
                    if (consentSettings != null) {
                        AppMeasurementImpl.ensureNotNull(pending);
                        pending.applyConsent(consentSettings, implTime);
                    } else {
                        consentSettings = prefsSettings;
                    }
                    AppMeasurementImpl.ensureNotNull(pending);
                    AppMeasurementImpl pendingImpl = pending.impl;
                    pending.storeConsent(consentSettings);
                    m3_2.a();
                    boolean dmaEnabled = flags.isEnabled(null, AppFlags.dmaFlag);
                    boolean hasDeferred = false;
                    // DMA defaults follow the same precedence idea. A manifest ad_user_data
                    // default is posted as a kind 11 update at source -10 whenever the stored
                    // source is -10 or higher. Kind 11 accepts a source numerically at or below
                    // the stored one.
                    if (dmaEnabled) {
                        prefs.ensureOn();
                        int dmaLevel = DmaConsent.parse(prefs.preferences().getString("dma_consent_settings", null)).source;
                        Boolean adUserData = flags.booleanValue("google_analytics_default_allow_ad_user_data");
                        if (adUserData != null && -10 <= dmaLevel) {
                            AppMeasurementImpl.ensureNotNull(pending);
                            DmaConsent dma = new DmaConsent(adUserData, -10, null, null);
                            pending.queue().post(new TaskRunner(pending, 11, dma));
                        } else if (!TextUtils.isEmpty(impl.appSettings().gmpAppId()) && (dmaLevel == 0 || dmaLevel == 30)) {
                            AppMeasurementImpl.ensureNotNull(pending);
                            DmaConsent dma = new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null);
                            pending.queue().post(new TaskRunner(pending, 11, dma));
                        } else {
                            if (TextUtils.isEmpty(impl.appSettings().gmpAppId()) && initParams != null) {
                                Bundle dmaBundle = initParams.p;
                                // Without a GMP app id, DMA settings from the init bundle are
                                // posted only if the stored source is 30 or higher and at least
                                // one of the parsed states is non-null.
                                if (dmaBundle != null && 30 <= dmaLevel) {
                                    DmaConsent dma = DmaConsent.fromBundle(30, dmaBundle);
                                    Iterator dmaIterator = dma.states.values().iterator();
                                    while (true) {
                                        int found;
                                        if (dmaIterator.hasNext()) {
                                            if ((Boolean) dmaIterator.next() == null) {
                                                continue;
                                            }
                                            found = 1;
                                        } else {
                                            found = 0;
                                        }
                                        if (found != 0) {
                                            AppMeasurementImpl.ensureNotNull(pending);
                                            pending.queue().post(new TaskRunner(pending, 11, dma));
                                        }
                                        break;
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(impl.appSettings().gmpAppId()) && initParams != null) {
                                BaseBundle personalizationBundle = initParams.p;
                                // The ad_personalization value from the init bundle becomes the
                                // allow_personalized_ads user property only when no
                                // personalization value is stored yet and the string parses to a
                                // Boolean.
                                if (personalizationBundle != null && prefs.adsPersonalization.get() == null) {
                                    Boolean personalized = ConsentSettings.parseBoolean(personalizationBundle.getString("ad_personalization"));
                                    if (personalized != null) {
                                        AppMeasurementImpl.ensureNotNull(pending);
                                        pending.setUserProperty(initParams.n, "allow_personalized_ads", personalized.toString(), false,
                                                pendingImpl.clock.currentTimeMillis());
                                    }
                                }
                            }
                        }
                    }
                    z4.k.get();
                    // When the TCF flag is on, one preference listener and consent runnable are
                    // created lazily and kept on the service, then registered on the default
                    // preferences, and the current TCF values are applied at once.
                    if (flags.isEnabled(null, AppFlags.tcfFlag)) {
                        AppMeasurementImpl.ensureInit(hostLogger);
                        hostLogger.debugLogger.logMessage("TCF client enabled.");
                        AppMeasurementImpl.ensureNotNull(pending);
                        pending.ensureOn();
                        pending.host().debugLogger.logMessage("Register tcfPrefChangeListener.");
                        if (pending.prefListener == null) {
                            pending.consentRunnable = new ConsentRunnable(pending, pendingImpl, 0);
                            PreferenceListener listener = new PreferenceListener();
                            listener.owner = pending;
                            pending.prefListener = listener;
                        }
                        pending.prefsHolder().defaultPrefs().registerOnSharedPreferenceChangeListener(pending.prefListener);
                        AppMeasurementImpl.ensureNotNull(pending);
                        pending.refreshTcf();
                    }
                    // The first-open time is written only when none is stored, using the instance
                    // start time; a GMP id change further down overwrites it again.
                    if (firstOpen.get() == 0L) {
                        AppMeasurementImpl.ensureInit(hostLogger);
                        hostLogger.infoLogger.log(implTime, "Persisting first open");
                        firstOpen.set(implTime);
                    }
                    AppMeasurementImpl.ensureNotNull(pending);
                    HostHolder referrer = pending.installReferrer;
                    // A referrer that is available and still pending has its stored referrer value
                    // cleared.
                    if (referrer.isAvailable() && referrer.isPending()) {
                        PreferencesHolder referrerPrefs = referrer.impl.prefs;
                        AppMeasurementImpl.ensureReady(referrerPrefs);
                        referrerPrefs.referrerValue.set(null);
                    }
                    uploadBlock: {
                        // When uploads are impossible but measurement is enabled, each missing
                        // prerequisite is logged separately: permissions, the receiver and the job
                        // service. The final line says uploading is off, and nothing below in this
                        // block runs.
                        if (!impl.canUpload()) {
                            if (impl.isEnabled()) {
                                AppMeasurementImpl.ensureReady(utils);
                                if (!utils.hasPermission("android.permission.INTERNET")) {
                                    AppMeasurementImpl.ensureInit(hostLogger);
                                    hostLogger.errorLogger.logMessage("App is missing INTERNET permission");
                                }
                                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                    AppMeasurementImpl.ensureInit(hostLogger);
                                    hostLogger.errorLogger.logMessage("App is missing ACCESS_NETWORK_STATE permission");
                                }
                                // The receiver and job-service checks are skipped for a restricted
                                // profile or when the config skips the service check.
                                if (!ProfileHelper.of(implContext).isRestricted() && !flags.skipsServiceCheck()) {
                                    if (!ServiceUtils.isReceiverEnabled(implContext)) {
                                        AppMeasurementImpl.ensureInit(hostLogger);
                                        hostLogger.errorLogger.logMessage("AppMeasurementReceiver not registered/enabled");
                                    }
                                    int serviceEnabled;
                                    // The job service counts as present only when the package
                                    // manager exists and returns an enabled service entry; a
                                    // lookup failure counts as absent.
                                    try {
                                        PackageManager packageManager1 = implContext.getPackageManager();
                                        if (packageManager1 != null) {
                                            ServiceInfo serviceInfo = packageManager1.getServiceInfo(new ComponentName(implContext,
                                                    "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
                                            if (serviceInfo != null && serviceInfo.enabled) {
                                                serviceEnabled = 1;
                                            } else {
                                                serviceEnabled = 0;
                                            }
                                        } else {
                                            serviceEnabled = 0;
                                        }
                                    } catch (PackageManager.NameNotFoundException e1) {
                                        serviceEnabled = 0;
                                    }
                                    if (serviceEnabled == 0) {
                                        AppMeasurementImpl.ensureInit(hostLogger);
                                        hostLogger.errorLogger.logMessage("AppMeasurementService not registered/enabled");
                                    }
                                }
                                AppMeasurementImpl.ensureInit(hostLogger);
                                hostLogger.errorLogger.logMessage("Uploading is not possible. App measurement disabled");
                            }
                        } else {
                            // Stored app ids are compared and saved only when a GMP id or an AdMob
                            // id exists; with both empty the id block is skipped.
                            idBlock: {
                                if (TextUtils.isEmpty(impl.appSettings().gmpAppId())) {
                                    AppSettings settingsCheck = impl.appSettings();
                                    settingsCheck.checkInitialized();
                                    if (TextUtils.isEmpty(settingsCheck.admobAppId)) {
                                        break idBlock;
                                    }
                                }
                                impl.verifySettings();
                                String appIdNow = impl.appSettings().gmpAppId();
                                prefs.ensureOn();
                                String savedGmpId = prefs.preferences().getString("gmp_app_id", null);
                                AppSettings settingsCheck2 = impl.appSettings();
                                settingsCheck2.checkInitialized();
                                String currentAdmobId = settingsCheck2.admobAppId;
                                prefs.ensureOn();
                                // When the current ids differ from the saved ones, all measurement
                                // prefs are cleared except measurement_enabled, which is read
                                // first and written back. Storage is reset, the service connection
                                // is rebuilt, first open restarts at the start time, and the
                                // consent handle is cleared.
                                if (ServiceUtils.idsChanged(appIdNow, savedGmpId, currentAdmobId, prefs.preferences().getString("admob_app_id", null))) {
                                    AppMeasurementImpl.ensureInit(hostLogger);
                                    hostLogger.noticeLogger.logMessage("Rechecking which service to use due to a GMP App Id change");
                                    prefs.ensureOn();
                                    prefs.ensureOn();
                                    Boolean measurementEnabled;
                                    if (prefs.preferences().contains("measurement_enabled")) {
                                        measurementEnabled = prefs.preferences().getBoolean("measurement_enabled", true);
                                    } else {
                                        measurementEnabled = null;
                                    }
                                    SharedPreferences.Editor clearEditor = prefs.preferences().edit();
                                    clearEditor.clear();
                                    clearEditor.apply();
                                    if (measurementEnabled != null) {
                                        prefs.ensureOn();
                                        SharedPreferences.Editor enabledEditor = prefs.preferences().edit();
                                        enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                                        enabledEditor.apply();
                                    }
                                    impl.storage().reset();
                                    impl.bridge.resetConnection();
                                    impl.bridge.ensureConnected();
                                    firstOpen.set(implTime);
                                    consentHandle.set(null);
                                }
                                // The current ids are saved after the comparison, so the next
                                // startup compares against this run's values.
                                String appIdSave = impl.appSettings().gmpAppId();
                                prefs.ensureOn();
                                SharedPreferences.Editor editor = prefs.preferences().edit();
                                editor.putString("gmp_app_id", appIdSave);
                                editor.apply();
                                AppSettings settingsCheck3 = impl.appSettings();
                                settingsCheck3.checkInitialized();
                                String admobSave = settingsCheck3.admobAppId;
                                prefs.ensureOn();
                                SharedPreferences.Editor editor2 = prefs.preferences().edit();
                                editor2.putString("admob_app_id", admobSave);
                                editor2.apply();
                            }
                            // Without analytics storage consent the stored handle is cleared
                            // before being restored into the service, so a null is restored.
                            if (!prefs.settings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                                consentHandle.set(null);
                            }
                            AppMeasurementImpl.ensureNotNull(pending);
                            pending.restoreValue(consentHandle.get());
                            AppMeasurementImpl.ensureReady(utils);
                            // When the remote config class cannot be loaded but a watched value is
                            // stored, that value is logged and cleared.
                            try {
                                utils.impl.context.getClassLoader()
                                        .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            } catch (ClassNotFoundException e1) {
                                if (!TextUtils.isEmpty(consentWatcher.get())) {
                                    AppMeasurementImpl.ensureInit(hostLogger);
                                    hostLogger.warnLogger.logMessage("Remote config removed with active feature rollouts");
                                    consentWatcher.set(null);
                                }
                            }
                            // Collection is started only when an app id exists; with both ids
                            // empty the upload block ends here.
                            if (TextUtils.isEmpty(impl.appSettings().gmpAppId())) {
                                AppSettings settingsCheck4 = impl.appSettings();
                                settingsCheck4.checkInitialized();
                                if (TextUtils.isEmpty(settingsCheck4.admobAppId)) {
                                    break uploadBlock;
                                }
                            }
                            boolean measurementOn = impl.isEnabled();
                            SharedPreferences prefsFile = prefs.prefs;
                            // The deferred collection flag is written only when the prefs file
                            // lacks it and collection is not deactivated in the manifest; it is
                            // set to the opposite of whether measurement is on.
                            if (prefsFile != null ? !prefsFile.contains("deferred_analytics_collection") : !hasDeferred) {
                                Boolean collectionDeactivated = flags.booleanValue("firebase_analytics_collection_deactivated");
                                if ((collectionDeactivated != null && collectionDeactivated.booleanValue() ? 1 : 0) == 0) {
                                    prefs.setDeferredCollection(!measurementOn);
                                }
                            }
                            if (measurementOn) {
                                AppMeasurementImpl.ensureNotNull(pending);
                                pending.resumeCollection();
                            }
                            // The session tracker starts whenever this point is reached, even when
                            // measurement is off; resumeCollection runs only when it is on.
                            SessionMonitor sessionMonitor = impl.sessionMonitor;
                            AppMeasurementImpl.ensureNotNull(sessionMonitor);
                            sessionMonitor.tracker.start();
                            impl.bridge().fetchInto(new AtomicReference<>());
                            ServiceBridge bridge2 = impl.bridge();
                            Bundle bundle2 = prefs.defaultParams.get();
                            bridge2.ensureOn();
                            bridge2.checkInitialized();
                            zzo zzo1 = bridge2.appInfo(false);
                            // The bridge sends the app info together with the stored default event
                            // parameters to the service as a TaskRunnable3 job.
                            bridge2.runOnService(new TaskRunnable3(bridge2, zzo1, bundle2, 24, false));
                        }
                    }
                    b4_2.a();
                    // With triggers supported, a ThreadStarter for the service runs on a new
                    // thread so its trigger work stays off the work queue.
                    if (flags.isEnabled(null, AppFlags.triggersFlag)) {
                        AppMeasurementImpl.ensureReady(utils);
                        utils.ensureOn();
                        if ((utils.triggerSupport() == 1L ? 1 : 0) != 0) {
                            AppMeasurementImpl.ensureNotNull(pending);
                            ThreadStarter deferred = new ThreadStarter(0);
                            deferred.target = pending;
                            new Thread(deferred).start();
                        }
                    }
                    // The init-done flag is set last, so code that checks it sees every earlier
                    // step of startup already finished.
                    prefs.initDone.set(true);
                    return;
                }
            case 5:
                {
                    // Stores or removes a conditional user property. event.l.zza() returning null
                    // selects removal, any other value selects storing, and either way an app info
                    // must be found for the id in event.j, or nothing happens.
                    EventController controller = ((ControllerHolder) this.target).controller;
                    controller.checkStarted();
                    zzae event = (zzae) this.payload;
                    if (event.l.zza() == null) {
                        controller.getClass();
                        String appId = event.j;
                        Checks.checkNotNull(appId);
                        zzo zzo1 = controller.appInfo(appId);
                        if (zzo1 != null) {
                            controller.removeProperty(event, zzo1);
                        }
                    } else {
                        controller.getClass();
                        String appId = event.j;
                        Checks.checkNotNull(appId);
                        zzo zzo1 = controller.appInfo(appId);
                        if (zzo1 != null) {
                            controller.storeProperty(event, zzo1);
                        }
                    }
                    return;
                }
            case 6:
                {
                    // On API 30 and above, queues each item unless the stored array already has an
                    // entry under its l field with a value at least its k field, then processes
                    // the pending items. Below API 30 nothing happens.
                    MeasurementService service = (MeasurementService) this.payload;
                    List items = (List) this.target;
                    service.ensureOn();
                    if (Build.VERSION.SDK_INT >= 30) {
                        SparseArray array = service.prefsHolder().storedTriggers();
                        for (zzmh zzmh1 : (List<zzmh>) items) {
                            // For example, with a stored value of 5 under an item's key, an item
                            // carrying 5 is skipped and one carrying 6 is queued.
                            if (array.contains(zzmh1.l) && (Long) array.get(zzmh1.l) >= zzmh1.k) {
                                continue;
                            }
                            service.pendingTriggers().add(zzmh1);
                        }
                        service.processTriggers();
                    }
                    return;
                }
            case 7:
                {
                    // Replaces the settings override value and reports a change only when a
                    // previous value existed and differs. null to "x" reports nothing, "x" to "x"
                    // reports nothing, and "x" to "y" calls onOverrideChanged.
                    EventHolder holder = (MeasurementService) this.payload;
                    String value = (String) this.target;
                    AppSettings settings = holder.impl.appSettings();
                    String previous = settings.overrideValue;
                    boolean changed = previous == null || previous.equals(value) ? false : flag;
                    settings.overrideValue = value;
                    if (changed) {
                        holder.impl.appSettings().onOverrideChanged();
                    }
                    return;
                }
            case 8:
                {
                    // Installs the event interceptor on the service. Passing the interceptor
                    // already set is always allowed; a different one passes the check handed to
                    // Checks.checkState only when no interceptor is set yet.
                    MeasurementService service = ((AppMeasurementDynamiteService) this.target).c.service;
                    AppMeasurementImpl.ensureNotNull(service);
                    androidx.recyclerview.widget.r_2 interceptor = (androidx.recyclerview.widget.r_2) this.payload;
                    service.ensureOn();
                    service.checkInitialized();
                    androidx.recyclerview.widget.r_2 current = service.interceptor;
                    if (interceptor != current) {
                        Checks.checkState("EventInterceptor already set.", current != null ? false : flag);
                    }
                    service.interceptor = interceptor;
                    return;
                }
            case 9:
                {
                    // Answers a session id request through the callback. An id is returned only
                    // when the session id flag is on, analytics storage is granted, the session
                    // has not expired by the current clock and the stored id is non-zero. Every
                    // other case answers null.
                    com.google.android.gms.internal.measurement.T_2 callback = (com.google.android.gms.internal.measurement.T_2) this.payload;
                    MeasurementService service = (MeasurementService) this.target;
                    EventHolder eventHolder = service.events();
                    AppMeasurementImpl impl2 = service.impl;
                    i4_2.k.get();
                    AppMeasurementImpl impl3 = eventHolder.impl;
                    Long sessionId;
                    if (impl3.config.isEnabled(null, AppFlags.sessionIdFlag)) {
                        if (!eventHolder.prefsHolder().settings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            eventHolder.host().configLogger.logMessage("Analytics storage consent denied; will not get session id");
                            sessionId = null;
                        } else if (!eventHolder.prefsHolder().isSessionExpired(impl3.clock.currentTimeMillis()) && eventHolder.prefsHolder().sessionIdStore.get() != 0L) {
                            sessionId = eventHolder.prefsHolder().sessionIdStore.get();
                        } else {
                            sessionId = null;
                        }
                    } else {
                        eventHolder.host().configLogger.logMessage("getSessionId has been disabled.");
                        sessionId = null;
                    }
                    if (sessionId != null) {
                        ServiceUtils utilsSession = impl2.utils;
                        AppMeasurementImpl.ensureReady(utilsSession);
                        utilsSession.returnLong(callback, sessionId);
                    } else {
                        // The null answer goes straight to the callback, and a RemoteException
                        // from it is logged rather than thrown.
                        try {
                            callback.e(null);
                        } catch (RemoteException e1) {
                            HostActivity hostSession = impl2.hostLogger;
                            AppMeasurementImpl.ensureInit(hostSession);
                            hostSession.errorLogger.log(e1, "getSessionId failed with exception");
                        }
                    }
                    return;
                }
            case 10:
                ((MeasurementService) this.target).setEnabled((Boolean) this.payload, true);
                return;
            case 11:
                {
                    // Applies a DMA consent update when its source number is at or below the
                    // stored one. For example, stored 30 and new -10 is written and the bridge
                    // refreshes consent, while stored -10 and new 30 is only logged as lower
                    // precedence.
                    EventHolder holder = (MeasurementService) this.target;
                    PreferencesHolder prefsHolder = holder.prefsHolder();
                    DmaConsent dmaNew = (DmaConsent) this.payload;
                    prefsHolder.ensureOn();
                    prefsHolder.ensureOn();
                    DmaConsent dmaOld = DmaConsent.parse(prefsHolder.preferences().getString("dma_consent_settings", null));
                    int newLevel = dmaNew.source;
                    int oldLevel = dmaOld.source;
                    if (newLevel <= oldLevel) {
                        SharedPreferences.Editor editor = prefsHolder.preferences().edit();
                        editor.putString("dma_consent_settings", dmaNew.serialized);
                        editor.apply();
                        holder.impl.bridge().refreshConsent(false);
                    } else {
                        holder.host().noticeLogger.log(newLevel, "Lower precedence consent source ignored, proposed source");
                    }
                    return;
                }
            case 12:
                sendCurrentScreen();
                return;
            case 13:
                onServiceDisconnected();
                return;
            case 14:
                queueRunnable();
                return;
            case 15:
                executeTask();
                return;
            case 16:
                continueWithTask();
                return;
            case 17:
                deliverResult();
                return;
            case 18:
                deliverException();
                return;
            case 19:
                deliverResultValue();
                return;
            case 20:
                chainOnSuccess();
                return;
            case 21:
                runCallable();
                return;
            case 22:
                {
                    // Runs the playlist listener job on this thread with the callback from
                    // payload, then shuts down the fragment's executor.
                    PlaylistFragment fragment = (PlaylistFragment) this.target;
                    TaskRunnable3 listenerTask = new TaskRunnable3(fragment, (Callback) this.payload);
                    listenerTask.run();
                    fragment.executor.shutdown();
                    return;
                }
            case 23:
                syncContentUpdates();
                return;
            case 24:
                settleSwipe();
                return;
            case 25:
                refreshListView();
                return;
            case 26:
                removeItem();
                return;
            case 27:
                bindItem();
                return;
            case 28:
                refreshUiAfterUpdate();
                return;
            default:
                {
                    // Refreshes the track list. On the first refresh only, it scrolls to the last
                    // played track: when the first item's content id matches the stored last
                    // content id, the first item whose sound name matches the stored file is
                    // selected. Otherwise the selection is position 0.
                    ListView listView = (ListView) this.payload;
                    TrackListFragment fragment = (TrackListFragment) this.target;
                    ItemListAdapter adapter = fragment.adapter;
                    if (adapter != null && listView != null) {
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                        // firstLoad is cleared before the search, so later refreshes never move
                        // the selection again, even when this one found no match.
                        if (fragment.firstLoad) {
                            fragment.firstLoad = false;
                            ItemListAdapter adapter2 = fragment.adapter;
                            if (adapter2.playState != null) {
                                List items = adapter2.items;
                                if (items != null && items.size() != 0) {
                                    String lastId = (String) adapter2.playState.get("play_last_content_id");
                                    String lastFile = (String) adapter2.playState.get("play_last_content_file");
                                    if (!TextUtils.isEmpty(lastId) && !TextUtils.isEmpty(lastFile)
                                            && ((TrackData) adapter2.items.get(0)).trackContents.equals(lastId)) {
                                        // The first match wins. With sound names [a, b, c, b] and
                                        // last file b, position 1 is selected.
                                        for (int j = 0; j < adapter2.items.size(); j++) {
                                            if (((TrackData) adapter2.items.get(j)).trackSoundName.equals(lastFile)) {
                                                index = j;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            listView.setSelection(index);
                        }
                    }
                    return;
                }
        }
    }
}
