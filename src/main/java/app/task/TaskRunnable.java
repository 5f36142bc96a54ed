/*
 * Runs one of twenty-nine small deferred actions, chosen by an integer task id, against a single
 * untyped target object that each branch casts to the type it expects. The constructors fix the id
 * and the target, and run() switches on the id. Each branch drives other components: drawer and
 * list scrolling, animations, billing and measurement startup, wake-lock timeouts, dialogs, tab
 * navigation and callbacks. Some branches repost this same instance to a view or handler, so it
 * repeats until a condition inside the branch stops it. A target whose type does not match the
 * branch makes run() throw ClassCastException.
 */
package app.task;


import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.androidx.DrawerLayout;
import app.androidx.StaggeredGridLayoutManager;
import app.androidx.ViewPager;

import app.base.AppUtils;
import app.bookmarks.ClickDispatcher;
import app.bookmarks.TaskRunnable3;
import app.billing.sync.MenuAction;
import app.billing.sync.NavigationAction;
import app.billing.sync.TabType;
import app.connection.ApiClient;
import app.dialogs.MessageDialogFragment;
import app.lesson.CategoryFragment;
import app.lesson.RightButtonClickListener;
import app.lesson.TrackListFragment;
import app.measure.AppMeasurement;
import app.measure.Analytics;
import app.measure.ClientCallback;
import app.measure.ConfigLoader;
import app.measure.EventSender;
import app.measure.EventStore;
import app.measure.HostActivity;
import app.measure.ListItem;
import app.measure.MeasurementService;
import app.measure.PlayerConnection;
import app.measure.QueueHelper;
import app.measure.ReceiverSetup;
import app.measure.ServiceWrapper;
import app.measure.SessionManager;
import app.measure.SessionTask;
import app.measure.ThreadStarter;
import app.measure.Trigger;
import app.measure.Uploader;
import app.measure.Flags;
import app.messaging2.MetadataRepo;
import app.playlist.HeaderButtonListener;
import app.sales.Callback;
import app.sales.SalesUpdater;
import app.settings.ClickActionListener;
import app.task2.TaskRunner;
import app.report.BackgroundTask;
import app.events.store.MultiListener;

import com.android.billingclient.api.w_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.play_billing.u0_2;
import app.material.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.guide.HowToPlayActivity;

import app.worker.Worker;
import app.util.Checks;
import app.sheet.SheetController;
import app.remote.ConnectionHolder;
import app.remote.ConnectionImpl;
import app.power.WakeLock;
import app.widget.ContentListView;

/**
 * Runnable that performs one of several posted actions, chosen by its task id.
 */
public final class TaskRunnable implements Runnable
{
    /**
     * Object the selected branch acts on; left null by the one-argument constructor, so branches
     * that cast and read it need one of the other constructors or a later assignment.
     */
    public Object target;
    /**
     * Selects the branch in run(); ids 0 to 28 have their own case, and any other value, negative
     * included, falls to the default callback branch.
     */
    public final int taskId;

    /**
     * Leaves target null, so it is only usable for ids whose branch sets or ignores the target
     * before use.
     */
    public TaskRunnable(final int taskId) {
        this.taskId = taskId;
    }
    
    /**
     * General form: any id with the object its branch will cast.
     */
    public TaskRunnable(final int taskId, final Object target) {
        this.taskId = taskId;
        this.target = target;
    }
    
    /**
     * Always selects id 2 and stores the params object as the target.
     */
    public TaskRunnable(final PlayerHolder target, final com.android.billingclient.api.p_2 params) {
        this.taskId = 2;
        this.target = params;
    }
    
    /**
     * Always selects id 10; the boolean argument is not stored.
     */
    public TaskRunnable(final w_2 target, final boolean b) {
        this.taskId = 10;
        this.target = target;
    }
    
    /**
     * Always selects id 12 with the measurement service as target; the second argument is not
     * stored.
     */
    public TaskRunnable(final MeasurementService target, final SalesUpdater indexedMap) {
        this.taskId = 12;
        this.target = target;
    }
    
    /**
     * Runs on whatever thread posted it; most branches touch views or fragments and so expect the
     * main thread.
     */
    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                ((MediaScanTask)this.target).run();
                break;
            }
            case 1: {
                // Reaches the client through the listener's delegate and passes it its own class
                // name followed by a fixed sign-out message.
                final ApiClient apiClient = ((MediaScanTask)((MultiListener)this.target).delegate).client;
                apiClient.setPackageName(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            }
            case 2: {
                throw null;
            }
            // Edge peek for a drawer: slides the closed drawer so just an edge-sized strip shows,
            // then cancels touches in the children.
            case 3: {
                final androidx.drawerlayout.widget.b_2 dragCallback = (androidx.drawerlayout.widget.b_2)this.target;
                final DrawerLayout drawerLayout = dragCallback.j;
                final int edgeSize = dragCallback.h.getEdgeSize();
                final int gravity = dragCallback.g;
                // 3 and 5 are the Android Gravity LEFT and RIGHT values; b means the left drawer.
                final boolean b = gravity == 3;
                View view;
                int n;
                if (b) {
                    view = drawerLayout.d(3);
                    int width;
                    if (view != null) {
                        // For the left drawer the peek position is edgeSize minus the drawer
                        // width, e.g. edge 20 and width 300 give n = -280, so 20 px of the drawer
                        // show; with no drawer view the width term is 0.
                        width = -view.getWidth();
                    }
                    else {
                        width = 0;
                    }
                    n = edgeSize + width;
                }
                else {
                    view = drawerLayout.d(5);
                    // For the right drawer the peek left edge is parent width minus edge size,
                    // e.g. 1080 - 20 = 1060.
                    n = drawerLayout.getWidth() - edgeSize;
                }
                // Peeks only if the drawer is still further closed than the peek spot (left of n
                // for the left drawer, right of n for the right one) and its lock mode is 0, the
                // unlocked mode.
                if (view != null && ((b && view.getLeft() < n) || (!b && view.getLeft() > n)) && drawerLayout.getDrawerLockMode(view) == 0) {
                    final DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams)view.getLayoutParams();
                    dragCallback.h.smoothSlideViewTo(view, n, view.getTop());
                    // Marks the drawer's layout params as peeking, which the drawer layout tracks
                    // separately from open and closed.
                    layoutParams.c = true;
                    drawerLayout.invalidate();
                    View drawerWithGravity2;
                    // The drawer on the opposite side is closed so only one drawer shows at a
                    // time.
                    if (gravity == 3) {
                        drawerWithGravity2 = drawerLayout.d(5);
                    }
                    else {
                        drawerWithGravity2 = drawerLayout.d(3);
                    }
                    if (drawerWithGravity2 != null) {
                        drawerLayout.closeDrawer(drawerWithGravity2, true);
                    }
                    // Flag A makes the child cancel happen once; action 3 is MotionEvent
                    // ACTION_CANCEL, so children drop any touch sequence in progress.
                    if (!drawerLayout.A) {
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        for (int childCount = drawerLayout.getChildCount(), i = 0; i < childCount; ++i) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(obtain);
                        }
                        // The event comes from the MotionEvent pool and is returned to it after
                        // dispatch.
                        obtain.recycle();
                        drawerLayout.A = true;
                    }
                    break;
                }
                break;
            }
            // One frame of list auto-scrolling; while flag x stays true the branch reposts itself
            // with postOnAnimation, so it runs once per frame.
            case 4: {
                final androidx.core.widget.h_2 autoScroller = (androidx.core.widget.h_2)this.target;
                final View view2 = autoScroller.l;
                final androidx.core.widget.a_2 scrollState = autoScroller.j;
                if (autoScroller.x) {
                    // Flag v requests a restart: start time and last-frame time are reset to now,
                    // the stop time g is cleared to -1 and the ramp value set to 0.5.
                    if (autoScroller.v) {
                        autoScroller.v = false;
                        scrollState.e = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.g = -1L;
                        scrollState.f = scrollState.e;
                        scrollState.h = 0.5f;
                    }
                    // Stops when a stop time exists and its ramp-down period i has passed, or when
                    // e() reports no further scrolling is possible; nothing is reposted then.
                    if ((scrollState.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollState.g + scrollState.i) || !autoScroller.e()) {
                        autoScroller.x = false;
                    }
                    else {
                        if (autoScroller.w) {
                            // Flag w sends one cancel event to the target view so it drops its own
                            // touch handling while the helper scrolls.
                            autoScroller.w = false;
                            final long uptimeMillis2 = SystemClock.uptimeMillis();
                            final MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, 3, 0.0f, 0.0f, 0);
                            view2.onTouchEvent(obtain2);
                            obtain2.recycle();
                        }
                        // Field f is the previous frame time; a zero value means the start step
                        // never ran, which is reported as an error.
                        if (scrollState.f == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        final long n2 = AnimationUtils.currentAnimationTimeMillis();
                        final float interpolateValue = scrollState.a(n2);
                        final long elapsed = n2 - scrollState.f;
                        // Storing the current time here makes the next frame measure only its own
                        // elapsed time.
                        scrollState.f = n2;
                        // Delta = elapsed ms times 4v - 4v^2 times the speed d, with v the
                        // interpolated ramp value; e.g. 16 ms, v = 0.5 (factor 1.0) and d = 0.5
                        // give 8 px, truncated toward zero.
                        final int roundedScrollDelta = (int)(elapsed * (interpolateValue * 4.0f + -4.0f * interpolateValue * interpolateValue) * scrollState.d);
                        autoScroller.z.scrollListBy(roundedScrollDelta);
                        view2.postOnAnimation(this);
                    }
                }
                break;
            }
            // Fade-out of an animated item: state 1 cancels the running animation first, state 2
            // starts the fade directly, and any other state is left alone.
            case 5: {
                final androidx.recyclerview.widget.n_2 animatedHolder = (androidx.recyclerview.widget.n_2)this.target;
                final ValueAnimator animator = animatedHolder.z;
                final int animState = animatedHolder.A;
                if (animState == 1) {
                    animator.cancel();
                }
                else if (animState != 2) {
                    break;
                }
                animatedHolder.A = 3;
                // Animates from the current animated value down to 0 over 500 ms; state 3 marks
                // the fade as under way.
                animator.setFloatValues(new float[] { (Float)animator.getAnimatedValue(), 0.0f });
                animator.setDuration(500L);
                animator.start();
                break;
            }
            case 6: {
                ((StaggeredGridLayoutManager)this.target).A0();
                break;
            }
            case 7: {
                // Resets the billing client state to 0, records result code 24 with the shared
                // result constant, and reports that same result to the helper.
                final com.android.billingclient.api.o_2 billingHelper = (com.android.billingclient.api.o_2)this.target;
                final com.android.billingclient.api.a_2 client = billingHelper.m;
                client.j(0);
                final com.android.billingclient.api.BillingResult result = com.android.billingclient.api.u_2.i;
                client.i(24, result);
                billingHelper.c(result);
                break;
            }
            case 8: {
                final View endIconView = ((TextInputLayout)this.target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                // Simulates a tap on the end icon; jumpDrawablesToCurrentState then skips the
                // icon's state-change animations so it shows its final look at once.
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                break;
            }
            case 9: {
                ((ThreadLocal)((MetadataRepo)this.target).threadFlag).set(Boolean.TRUE);
                break;
            }
            case 10: {
                ((MeasurementService)((w_2)this.target).d).startUploads();
                break;
            }
            case 11: {
                // Moves the session to the background state, using the start and end times
                // captured in the task.
                final SessionTask sessionTask = (SessionTask)this.target;
                final androidx.recyclerview.widget.r_2 holder = sessionTask.holder;
                final long startTime = sessionTask.startTime;
                final long timeMillis = sessionTask.timeMillis;
                ((SessionManager)holder.l).stopTimers();
                final SessionManager sessionManager = (SessionManager)holder.l;
                final EventSender sender = sessionManager.sender;
                // Timers stop before isBackgrounded is set and the settings flag is raised, so no
                // timer fires while the session is marked as being in the foreground.
                sessionManager.getLogger().info.log("Application going to the background");
                sessionManager.getSettings().flag.set(true);
                sessionManager.stopTimers();
                sessionManager.isBackgrounded = true;
                final AppMeasurement app = sessionManager.app;
                // When the config reports it is disabled, pending sends are cancelled and one
                // final update is sent with the captured time.
                if (!app.config.isEnabled()) {
                    sender.scheduler.cancel();
                    sender.sendUpdate(false, false, timeMillis);
                }
                h4_2.k.get();
                // With the flag on, only a log line with the start time is written; otherwise an
                // "_ab" event with origin "auto" and an empty bundle is logged through analytics.
                final boolean value = app.config.isFlagEnabled(null, Flags.LOG_BACKGROUND_EVENT);
                if (value) {
                    sessionManager.getLogger().log.logWithValue(startTime, "Application backgrounded at: timestamp_millis");
                    break;
                }
                sessionManager.getAnalytics().logEvent(startTime, new Bundle(), "auto", "_ab");
                break;
            }
            // Builds the upload pipeline in a fixed order: scheduler, callback, wrapper, analytics
            // context, config, queue, uploader, receiver, connection.
            case 12: {
                final MeasurementService measurementService = (MeasurementService)this.target;
                measurementService.getTaskScheduler().start();
                measurementService.clientCallback = new ClientCallback(measurementService);
                final ServiceWrapper serviceWrapper;
                (serviceWrapper = new ServiceWrapper(measurementService)).init();
                measurementService.serviceWrapper = serviceWrapper;
                final Analytics analytics = measurementService.getAnalytics();
                final ListItem context = measurementService.context;
                // A null context throws here, before analytics or any later component is set up.
                Checks.checkNotNull(context);
                analytics.context = context;
                final ConfigLoader config = new ConfigLoader(measurementService);
                config.init();
                measurementService.config = config;
                final QueueHelper queue = new QueueHelper(measurementService);
                queue.init();
                measurementService.queue = queue;
                final Uploader uploader = new Uploader(measurementService, 1);
                uploader.init();
                measurementService.uploader = uploader;
                final ReceiverSetup receiver = new ReceiverSetup(measurementService);
                receiver.init();
                measurementService.receiver = receiver;
                measurementService.connection = new w_2(measurementService);
                // A mismatch between initialized and expected component counts is only logged;
                // isReady is still set and startup continues.
                if (measurementService.initializedComponents != measurementService.expectedComponents) {
                    measurementService.getLogger().error.logWithArgs("Not all upload components initialized", measurementService.initializedComponents, measurementService.expectedComponents);
                }
                measurementService.isReady = true;
                measurementService.getTaskScheduler().start();
                final ServiceWrapper serviceWrapper2 = measurementService.serviceWrapper;
                // The wrapper is bound and its session started only after isReady, so the session
                // begins on a service that reports itself ready.
                MeasurementService.bindWrapper(serviceWrapper2);
                serviceWrapper2.startSession();
                // A stored value of 0 means no first-run time yet; it is set once from the service
                // clock and kept on later runs.
                if (measurementService.config.store.getValue() == 0L) {
                    measurementService.config.store.setValue(measurementService.getClock().currentTimeMillis());
                }
                measurementService.startUploads();
                break;
            }
            case 13: {
                // Registers a trigger only when the store holds exactly one entry after init; any
                // other count, 0 or 2 included, just logs that the app is not eligible.
                final AppMeasurement appMeasurement = (AppMeasurement)this.target;
                final EventStore eventStore = appMeasurement.eventStore;
                AppMeasurement.checkEventStore(eventStore);
                eventStore.init();
                if (eventStore.getCount() == 1L) {
                    final Trigger trigger = appMeasurement.trigger;
                    AppMeasurement.checkTrigger(trigger);
                    final ThreadStarter starter = new ThreadStarter(3);
                    starter.target = trigger;
                    // The trigger runs on a new thread through ThreadStarter with id 3, not on the
                    // thread running this task.
                    new Thread(starter).start();
                    break;
                }
                final HostActivity host = appMeasurement.host;
                AppMeasurement.checkHost(host);
                host.logger.log("registerTrigger called but app not eligible");
                break;
            }
            case 14: {
                final WakeLock wakeLock = (WakeLock)this.target;
                // Timeout handler for a wake lock; all checks run under the lock's monitor so they
                // cannot interleave with acquire or release.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.release();
                        // If one release leaves the lock still held, the count is forced to 1 and
                        // cleanup runs, so the timeout frees the lock whatever its count was.
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1;
                            wakeLock.cleanup();
                        }
                    }
                }
                break;
            }
            case 15: {
                ((ViewPager)this.target).setScrollState(0);
                break;
            }
            case 16: {
                // Disconnects while holding the holder's lock, so other code that uses the
                // connection under the same lock does not see it midway.
                synchronized (((ConnectionHolder)this.target).lock) {
                    final ConnectionImpl connectionImpl = (ConnectionImpl)((ConnectionHolder)this.target).connection;
                    connectionImpl.disconnect();
                }
                break;
            }
            case 17: {
                final TaskRunnable3 taskRunnable3;
                // Closes the message dialog, then refreshes the list fragment and re-enables the
                // header's right button.
                AppUtils.removeFragment((androidx.fragment.app.FragmentManager)(taskRunnable3 = (TaskRunnable3)this.target).source, (MessageDialogFragment)taskRunnable3.holder);
                ((HeaderButtonListener)taskRunnable3.target).fragment.refresh();
                ((HeaderButtonListener)taskRunnable3.target).headerLayout.setRightButtonEnabled(true);
                break;
            }
            case 18: {
                final TaskRunnable3 taskRunnable4 = (TaskRunnable3)this.target;
                final Callback callback = (Callback)taskRunnable4.source;
                // A null callback makes this branch do nothing; otherwise it is invoked with true.
                if (callback != null) {
                    callback.invoke(true);
                    break;
                }
                break;
            }
            case 19: {
                ((androidx.fragment.app.FragmentManager)this.target).popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            }
            case 20: {
                final ContentListView contentListView = (ContentListView)this.target;
                // Repeats every 50 ms through the view's handler while pending data exists; once
                // pending is null, nothing is reposted and the loop stops.
                if (contentListView.pending != null) {
                    final BaseAdapter adapter = contentListView.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    contentListView.invalidateViews();
                    // The adapter is notified and the views invalidated before updateItems applies
                    // the pending data.
                    ContentListView.updateItems(contentListView, contentListView.pending);
                    contentListView.handler.postDelayed(this, 50L);
                    break;
                }
                break;
            }
            case 21: {
                ((HowToPlayActivity)((ClickActionListener)this.target).target).finish();
                break;
            }
            case 22: {
                // Clearing dirty first lets a later change schedule this task again.
                final SheetController sheetController = (SheetController)this.target;
                sheetController.dirty = false;
                final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)sheetController.behavior;
                final Worker viewRef = bottomSheetBehavior.V;
                // While the worker V is running, the target state goes through requestState rather
                // than straight to the behavior.
                if (viewRef != null && viewRef.isRunning()) {
                    sheetController.requestState(sheetController.targetState);
                    break;
                }
                // Otherwise the target state is applied only when the state is 2 (settling), and any other value
                // drops it.
                if (bottomSheetBehavior.getState() == 2) {
                    bottomSheetBehavior.J(sheetController.targetState);
                    break;
                }
                break;
            }
            case 23: {
                final BackgroundTask backgroundTask = (BackgroundTask)this.target;
                // Closes the dialog, then switches the main activity to the playlist tab.
                AppUtils.removeFragment((androidx.fragment.app.FragmentManager)backgroundTask.payload, (MessageDialogFragment)backgroundTask.handler);
                final MainActivity activity = ((RightButtonClickListener)backgroundTask.target).mainActivity;
                final NavigationAction move_TAB = MenuAction.MOVE_TAB;
                // The tab is written onto the shared MOVE_TAB constant just before execute, so the
                // constant carries whichever tab its latest user set.
                move_TAB.tab = TabType.PLAY_LIST;
                move_TAB.execute(activity);
                break;
            }
            case 24: {
                final BackgroundTask backgroundTask2 = (BackgroundTask)this.target;
                final Callback callback2 = (Callback)backgroundTask2.payload;
                // Same as id 18 but the callback sits in the payload field; null means nothing is
                // done.
                if (callback2 != null) {
                    callback2.invoke(true);
                    break;
                }
                break;
            }
            case 25: {
                final TaskRunner taskRunner = (TaskRunner)this.target;
                // Here the dialog to close is the category fragment's loading dialog, reached
                // through the dispatcher, not a field of the task.
                AppUtils.removeFragment((androidx.fragment.app.FragmentManager)taskRunner.payload, ((CategoryFragment)((ClickDispatcher)taskRunner.target).target).loadingDialog);
                final MainActivity activity2 = (MainActivity)((ClickDispatcher)taskRunner.target).extra;
                final NavigationAction move_TAB2 = MenuAction.MOVE_TAB;
                move_TAB2.tab = TabType.PLAY_LIST;
                move_TAB2.execute(activity2);
                break;
            }
            case 26: {
                final BackgroundTask backgroundTask3 = (BackgroundTask)this.target;
                // Picks the label by the index: 0 and 1 each select a string resource and any
                // other value clears the text; a missing view or text view skips the label but the
                // callback still runs.
                final int index = u0_2.x(((CategoryFragment)backgroundTask3.target).context);
                final View view3 = ((CategoryFragment)backgroundTask3.target).getView();
                if (view3 != null) {
                    final TextView textView = (TextView)view3.findViewById(2131231051);
                    if (textView != null) {
                        String text;
                        if (index != 0) {
                            if (index != 1) {
                                text = "";
                            }
                            else {
                                text = ((CategoryFragment)backgroundTask3.target).context.getString(2131755171);
                            }
                        }
                        else {
                            text = ((CategoryFragment)backgroundTask3.target).context.getString(2131755518);
                        }
                        textView.setText(text);
                    }
                }
                final Callback callback3 = (Callback)backgroundTask3.payload;
                if (callback3 != null) {
                    callback3.invoke(true);
                    break;
                }
                break;
            }
            case 27: {
                // Shows a short toast (duration 0) from the track list's context.
                Toast.makeText(((TrackListFragment)((PlayerConnection)this.target).fragment).context, 2131755470, 0).show();
                break;
            }
            case 28: {
                final BackgroundTask backgroundTask4 = (BackgroundTask)this.target;
                // Same steps as id 23, but the activity comes from the dispatcher's extra field.
                AppUtils.removeFragment((androidx.fragment.app.FragmentManager)backgroundTask4.payload, (MessageDialogFragment)backgroundTask4.handler);
                final MainActivity activity3 = (MainActivity)((ClickDispatcher)backgroundTask4.target).extra;
                final NavigationAction move_TAB3 = MenuAction.MOVE_TAB;
                move_TAB3.tab = TabType.PLAY_LIST;
                move_TAB3.execute(activity3);
                break;
            }
            default: {
                // Covers every id not listed above: invokes the payload callback with true when it
                // is not null.
                final BackgroundTask backgroundTask5 = (BackgroundTask)this.target;
                final Callback callback4 = (Callback)backgroundTask5.payload;
                if (callback4 != null) {
                    callback4.invoke(true);
                    break;
                }
                break;
            }
        }
    }
}
