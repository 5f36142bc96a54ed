/*
 * Runs one of many unrelated jobs when run() is called, chosen by taskId and acting on target,
 * both fixed at construction. Each case casts target to the single type that case expects, so an
 * id paired with the wrong kind of object fails with a ClassCastException. Ids 0 to 17 select
 * named cases: queued purchase work, player advance and looping, preference saving, intent
 * timeouts, sheet settling, emoji font loading, activity recreation, lifecycle events and UI
 * refreshes. Any other id refreshes a playlist adapter. Case 7 hands its work to
 * loadFontsAndNotify.
 */
package app.emoji;

import app.account.ContentsLoader;
import app.billing.PurchaseListener;
import app.bookmarks.StateHolder;
import app.events.store.EventStore;
import app.messaging2.IntentTask;
import app.messaging2.MetadataRepo;
import app.playlist2.MusicListFragment;
import app.playlist2.PlaylistAdapter;
import app.report.BackgroundTask;
import app.tasks.TaskRunnable;
import app.ui.transition.TransitionRunner;
import app.ui.transition.TransitionTarget;

import app.config.ConfigHelper;

import app.queue.TaskQueue;

import androidx.core.provider.FontsContractCompat.FontInfo;

import app.worker.Worker;

import app.sheet.SheetController;

import app.fontload.FontMetadataLoader;

import app.fontfile.FontFileUtils;

import app.loading.LoadCallback;

import androidx.core.graphics.TypefaceCompat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.E_2;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.gms.internal.measurement.F1_2;
import app.material.CarouselLayoutManager;
import app.material.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;
import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(): 0 to 17 pick a specific case, and every other value, negatives
     * included, reaches the default branch.
     */
    public final int taskId;

    /**
     * The object the chosen case casts and acts on; its runtime type must match what the case for
     * taskId expects, and case 3 skips it when null.
     */
    public final Object target;


    public DispatchTask(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    /**
     * Returns at once if the callback is already null. Otherwise every outcome goes to onLoaded
     * or onFailed, followed by release().
     */
    private final void loadFontsAndNotify() {
        FontMetadataLoader fontRequestHolder = (FontMetadataLoader) this.target;
        // Because the callback is read under the shared lock first, a request whose callback is
        // already null never fetches fonts or calls release().
        synchronized (fontRequestHolder.lock) {
            if (fontRequestHolder.callback == null) {
                return;
            }
        }
        try {
            // The fetch sits inside the try, so an exception from fetchFonts also reaches
            // onFailed.
            FontInfo fontResult = fontRequestHolder.fetchFonts();
            int i = fontResult.getResultCode();
            if (i == 2) {
                synchronized (fontRequestHolder.lock) {
                }
            }
            // Any nonzero result code, including 2, is thrown here and reported through onFailed by
            // the outer catch.
            if (i != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + i + ")");
            }
            MetadataRepo metadataRepo;
            try {
                // Trace sections are nested. On success the inner one closes at the inner end call
                // and the outer one after the try. On a throw, each catch closes its own section
                // before rethrowing, so begins and ends stay paired on every path.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                ConfigHelper configHelper = fontRequestHolder.configHelper;
                Context context = fontRequestHolder.context;
                // Dereferences configHelper, so a null helper throws a NullPointerException here,
                // which is reported through onFailed.
                configHelper.getClass();
                // Builds the typeface from the single fetched FontInfo; a null result is rejected
                // just below.
                Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, new FontInfo[]{fontResult}, 0);
                MappedByteBuffer buffer = FontFileUtils.openFontFile(fontRequestHolder.context, fontResult.getUri());
                // A missing mapped file or a missing typeface aborts the load, since the repo
                // needs both.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    // Pairs the typeface with the metadata parsed from the mapped font file.
                    metadataRepo = new MetadataRepo(typeface, FontFileUtils.readMetadata(buffer));
                } catch (Throwable createError) {
                    Trace.endSection();
                    throw createError;
                }
                Trace.endSection();
            } catch (Throwable buildError) {
                Trace.endSection();
                throw buildError;
            }
            Trace.endSection();
            // The callback is read again under the lock. If it became null during loading, nothing
            // is notified, but release() still runs.
            synchronized (fontRequestHolder.lock) {
                LoadCallback callback = fontRequestHolder.callback;
                if (callback != null) {
                    callback.onLoaded(metadataRepo);
                }
            }
            // A throw from onLoaded or release() lands in the catch below, so onFailed can follow
            // onLoaded and release() can run twice.
            fontRequestHolder.release();
        } catch (Throwable error) {
            // Receives any Throwable from the steps above, such as the RuntimeException for a
            // nonzero result code or for a file that could not be opened.
            synchronized (fontRequestHolder.lock) {
                LoadCallback callback = fontRequestHolder.callback;
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
            fontRequestHolder.release();
        }
    }

    @Override
    public final void run() {
        // Every case ends with a return, so no case falls through into the next.
        switch (this.taskId) {
            case 0:
                PurchaseService2 localIAPHandler = (PurchaseService2) this.target;
                TaskQueue eventStore = localIAPHandler.taskQueue;
                // Wraps the handler in a PlayerHolder with id 3 and posts it; the cast below
                // requires the handler's queue to be an EventStore at runtime.
                PlayerHolder playerHolder = new PlayerHolder(3, localIAPHandler);
                EventStore generalQueue = (EventStore) eventStore;
                generalQueue.post(playerHolder);
                return;
            case 1:
                SpeechRatePlayerService speechRatePlayerService = (SpeechRatePlayerService) this.target;
                if (SpeechRatePlayerService.serviceRunning) {
                }
                // Probes decoder support using the bundled tuning audio resource.
                SpeechRateAudioConverter.DeviceDescription deviceDescription = SpeechRateAudioConverter.getDeviceDescription(speechRatePlayerService.getApplicationContext(), R.raw.sp3tuningaudio);
                // Either unsupported result ends playback; every other description leaves the
                // service as it is.
                if (deviceDescription == SpeechRateAudioConverter.DeviceDescription.UNSUPPORTED || deviceDescription == SpeechRateAudioConverter.DeviceDescription.UNSUPPORTED_BY_DECODER_INTERNAL_ERROR) {
                    speechRatePlayerService.finishPlayback();
                    return;
                }
                return;
            case 2:
                SpeechRatePlayerService playerService = (SpeechRatePlayerService) ((F1_2) this.target).l;
                // loopMode picks what happens next. 0 advances, or finishes at the playlist end. 1
                // restarts the current item, from pointATime when set. 2 reloads the current item.
                // 3 plays the next one. Any other value does nothing.
                int abLoopStatus = playerService.loopMode;
                if (abLoopStatus != 0) {
                    if (abLoopStatus != 1) {
                        if (abLoopStatus != 2) {
                            if (abLoopStatus == 3) {
                                playerService.playNext();
                            }
                        } else {
                            playerService.loadCurrentItem(false);
                        }
                    } else {
                        int pointATime = playerService.pointATime;
                        // With neither point set, mode 1 is a plain reload of the current item.
                        if (pointATime == -1 && playerService.pointBTime == -1) {
                            playerService.loadCurrentItem(false);
                        } else {
                            if (pointATime != -1) {
                                playerService.loadCurrentItem(false);
                                // Poll until the player can seek to point A.
                                while (!playerService.isReady || !playerService.seekable) {
                                    try {
                                        Thread.sleep(200L);
                                    } catch (InterruptedException e) {
                                    }
                                }
                                playerService.seekTo(playerService.pointATime);
                            } else {
                                playerService.loadCurrentItem(false);
                            }
                            // Playback resumes only when the engine reports state 2; in other
                            // states the item is left loaded.
                            if (playerService.playbackEngine.getState() == 2) {
                                playerService.resumePlayback();
                            }
                        }
                    }
                } else if (playerService.currentIndex == playerService.playlist.size() - 1) {
                    // Reached with loopMode 0 when currentIndex is the last position. With 5
                    // items, index 4 equals 5 - 1 and playback finishes; index 2 would go to
                    // playNext instead.
                    playerService.finishPlayback();
                } else {
                    playerService.playNext();
                }
                return;
            case 3:
                PurchaseListener purchaseListener = (PurchaseListener) this.target;
                // A null listener is skipped; otherwise it is called with both arguments null.
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseCompleted(null, null);
                    return;
                }
                return;
            case 4:
                StateHolder stateHolder = (StateHolder) this.target;
                // Locks the deque itself, so the snapshot is built while no other code
                // synchronized on the same deque can change it.
                synchronized ((ArrayDeque) stateHolder.state) {
                    SharedPreferences.Editor editor = ((SharedPreferences) stateHolder.source).edit();
                    String key = (String) stateHolder.target;
                    StringBuilder builder = new StringBuilder();
                    // Each entry is followed by the separator in paint. Entries a and b with
                    // separator ; give a;b; with a trailing separator, and an empty deque writes
                    // an empty value.
                    for (String s : (ArrayDeque<String>) stateHolder.state) {
                        builder.append(s);
                        builder.append((String) stateHolder.paint);
                    }
                    // commit() writes synchronously and runs inside the lock, so the saved text
                    // matches the deque contents at that moment.
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            case 5:
                IntentTask stateHolder2 = (IntentTask) this.target;
                StringBuilder sb = new StringBuilder("Service took too long to process intent: ");

                sb.append(stateHolder2.intent.getAction());
                sb.append(" finishing.");
                Log.w("FirebaseMessaging", sb.toString());
                // trySetResult completes the task only if nothing has completed it yet, so a
                // timeout after normal completion changes nothing beyond the warning.
                stateHolder2.completionSource.trySetResult(null);
                return;
            case 6:
                SheetController sheetTask = (SheetController) this.target;
                // The flag is cleared before acting. If the Worker in r is active, targetState is
                // requested again. Otherwise targetState goes to x only when the behavior reports
                // state 2, and in any other state nothing happens.
                sheetTask.dirty = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetTask.behavior;
                Worker viewDragHelper = sideSheetBehavior.r;
                if (viewDragHelper != null && viewDragHelper.isActive()) {
                    sheetTask.requestState(sheetTask.targetState);
                } else if (sideSheetBehavior.getState() == 2) {
                    sideSheetBehavior.x(sheetTask.targetState);
                }
                return;
            case 7:
                loadFontsAndNotify();
                return;
            case 8:
                ((ComponentActivity) this.target).invalidateMenu();
                return;
            case 9:
                androidx.activity.m_2 onBackPressedExecutor = (androidx.activity.m_2) this.target;
                // The stored runnable runs at most once: it is cleared after it returns, so a
                // repeat run finds null and does nothing.
                Runnable runnable = onBackPressedExecutor.k;
                if (runnable != null) {
                    runnable.run();
                    onBackPressedExecutor.k = null;
                    return;
                }
                return;
            case 10:
                androidx.activity.n_2.a((androidx.activity.n_2) this.target);
                return;
            case 11:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = androidx.core.app.h_2.g;
                Method method = androidx.core.app.h_2.f;
                int i = Build.VERSION.SDK_INT;
                // From API 28 the plain recreate is used directly.
                if (i >= 28) {
                    activity.recreate();
                    return;
                }
                // API 26 and 27 need the reflected method. Every other level below 28 needs one of the
                // two fields. Anything missing falls through to the plain recreate below.
                if (((i != 26 && i != 27) || method != null) && (androidx.core.app.h_2.e != null || androidx.core.app.h_2.d != null)) {
                    try {
                        // Both values read through c and b must be non-null; otherwise control
                        // reaches the plain recreate after the try.
                        Object obj = androidx.core.app.h_2.c.get(activity);
                        if (obj != null) {
                            Object obj2 = androidx.core.app.h_2.b.get(activity);
                            if (obj2 != null) {
                                Application application = activity.getApplication();
                                androidx.core.app.g activityLifecycleCallbacks = new androidx.core.app.g(activity);
                                // The callbacks are registered and task 22 is posted with the
                                // first value before the recreate call.
                                application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
                                handler.post(new TaskRunnable(activityLifecycleCallbacks, 22, obj));
                                // Only API 26 and 27 go through the reflected call; lower levels
                                // recreate directly with the callbacks registered.
                                boolean z = i == 26 || i == 27;
                                try {
                                    if (z) {
                                        method.invoke(obj2, obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } catch (Throwable th) {
                                    // Task 23 for the callbacks is posted on the failure path too.
                                    // The rethrow then reaches the outer catch, which falls back
                                    // to the plain recreate below.
                                    handler.post(new TaskRunnable(application, 23, activityLifecycleCallbacks));
                                    throw th;
                                }
                                handler.post(new TaskRunnable(application, 23, activityLifecycleCallbacks));
                                return;
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
                activity.recreate();
                return;
            case 12:
                E_2 lifecycleRegistry = (E_2) this.target;
                LifecycleRegistry lifecycleDispatcher = lifecycleRegistry.o;
                // The pause check comes first because the stop check reads l. Example: with k and
                // j both 0, one run dispatches ON_PAUSE, sets l, then dispatches ON_STOP and sets
                // m. With k at 1, ON_STOP follows only if l was set by an earlier run.
                if (lifecycleRegistry.k == 0) {
                    lifecycleRegistry.l = true;
                    lifecycleDispatcher.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (lifecycleRegistry.j == 0 && lifecycleRegistry.l) {
                    lifecycleDispatcher.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    lifecycleRegistry.m = true;
                    return;
                }
                return;
            case 13:
                ContentsLoader contentsLoader = (ContentsLoader) this.target;
                TransitionRunner transitionRunner = (TransitionRunner) contentsLoader.transition;
                // Runs only when a transition is attached, going from fromView to toView with the
                // flag true.
                if (transitionRunner != null) {
                    transitionRunner.start((TransitionTarget) (FrameLayout) contentsLoader.fromView, (FrameLayout) contentsLoader.toView, true);
                }
                return;
            case 14:
                ((com.google.android.material.textfield.c_2) this.target).t(true);
                return;
            case 15:
                com.google.android.material.textfield.h_2 roundedExposedDropdownMenuBackgroundDrawable = (com.google.android.material.textfield.h_2) this.target;
                // The current popup state is passed to t and also stored in m, so both follow the
                // same value.
                boolean isShowing = roundedExposedDropdownMenuBackgroundDrawable.h.isPopupShowing();
                roundedExposedDropdownMenuBackgroundDrawable.t(isShowing);
                roundedExposedDropdownMenuBackgroundDrawable.m = isShowing;
                return;
            case 16:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 17:
                ((CarouselLayoutManager) this.target).U0();
                return;
            default:
                // The target's own target must be a MusicListFragment; a fragment without an
                // adapter is skipped.
                PlaylistAdapter playlistAdapter = ((MusicListFragment) ((BackgroundTask) this.target).target).adapter;
                if (playlistAdapter != null) {
                    playlistAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
