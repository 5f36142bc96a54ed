/*
 * Runs one of four jobs on a worker thread, chosen by the mode given to the constructor. Its
 * inputs travel in four untyped slots, and each branch casts them back in its own order. Mode 0
 * syncs playlist tracks and hands UI cleanup back to the activity thread. Mode 1 fetches version
 * metadata and then shuts down the owning action's executor. Mode 2 routes a transport event to
 * its registered backend and reports the outcome to a listener, and any other mode saves and
 * clears the music selection. Callers must fill the slots in the order the branch casts them, or
 * run throws ClassCastException.
 */
package app.billing.sync;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.logging.Logger;

import app.adapter.ReceiptRequestHandler;
import app.backends.Backend;
import app.base.AppUtils;
import app.event.TransportListener;
import app.delivery.DeliveryBackend;
import app.dialogs.MessageDialogFragment;
import app.menu.PlaylistSync;
import app.messaging2.MessagingTask;
import app.messaging2.MetadataRepo;
import app.playlist2.MusicSelection;
import app.playlist2.SelectionSaver;
import app.playlist2.StateResetTask;
import app.scheduling.EventScheduler;
import app.store.PersistEventSection;
import app.queue.TaskQueue;
import app.transport.TransportContext;
import app.transport.TransportEvent;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class BackgroundTask implements Runnable
{
    /**
     * Selects the branch in run; any value other than 0, 1 or 2 falls to the default branch.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The caller must place each object in the slot that the chosen branch casts it from.
     */
    public BackgroundTask(final Object first, final Object second, final Object third, final Object fourth, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Builds a mode-1 task; the Context goes into third and the FragmentManager into second,
     * matching the casts in case 1.
     */
    public BackgroundTask(final ForceUpdateAction first, final Context third, final FragmentManager second, final MainActivity fourth) {
        this.mode = 1;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (this.mode) {
            default: {
                // Saves the current music selection, resets it and closes the loading dialog
                final Context context = (Context)this.first;
                final FragmentManager fragmentManager = (FragmentManager)this.second;
                final MessageDialogFragment dialog = (MessageDialogFragment)this.third;
                final StateResetTask resetTask = (StateResetTask)this.fourth;
                // Takes a copy of the shared selected tracks before they are saved and reset.
                final ArrayList list = new ArrayList<>(MusicSelection.selectedTracks);
                SelectionSaver.save(context, MusicSelection.selectionTarget, list);
                MusicSelection.reset();
                // The dialog is removed only after the save and reset, so it stays visible while
                // that work runs.
                AppUtils.removeFragment(fragmentManager, dialog);
                resetTask.applyMode();
                break;
            }
            case 0: {
                final TabChangeListener tabChangeListener = (TabChangeListener)this.first;
                final FragmentManager fragmentManager = (FragmentManager)this.second;
                final MessageDialogFragment messageDialogFragment = (MessageDialogFragment)this.third;
                final HeaderLayout headerLayout = (HeaderLayout)this.fourth;
                final MainActivity activity = tabChangeListener.activity;
                final int no_VALUE = MainActivity.NO_VALUE;
                // The sync runs on this worker thread, and the sync is marked inactive before any
                // UI work is queued.
                PlaylistSync.syncTracks(activity.context);
                PlaylistSync.setActive(false);
                // View work is posted through runOnUiThread because this branch runs off the main
                // thread; MessagingTask mode 4 receives the dialog and the header.
                activity.runOnUiThread((Runnable)new MessagingTask(fragmentManager, messageDialogFragment, headerLayout, 4));
                break;
            }
            case 1: {
                final ForceUpdateAction listItemsFragment = (ForceUpdateAction)this.first;
                final Context context = (Context)this.third;
                final FragmentManager fragmentManager = (FragmentManager)this.second;
                final MainActivity mainActivity = (MainActivity)this.fourth;
                final ReceiptRequestHandler receiptRequestHandler = new ReceiptRequestHandler(2);
                receiptRequestHandler.reset();
                // Only a status of 200 from load reads the metadata; any other result skips
                // straight to the executor shutdown.
                if (receiptRequestHandler.load(context, fragmentManager, false) == 200) {
                    final MetadataRepo metadataRepo = (MetadataRepo) receiptRequestHandler.result;
                    final String firstValue = (String)metadataRepo.forcedVersion;
                    final String secondValue = (String)metadataRepo.recommendedVersion;
                    final String fourthValue = (String)metadataRepo.version;
                    final String string = u0_2.A(context).getString("recommended_version", "");
                    int i = 0;
                    // Reads the stored version again once it turns out not to be blank
                    while (i < string.length()) {
                        final int codePoint = string.codePointAt(i);
                        if (!Character.isWhitespace(codePoint)) {
                            u0_2.A(context).getString("recommended_version", "");
                            break;
                        }
                        i += Character.charCount(codePoint);
                    }
                    // The store URL is kept on the action before the version strings are checked.
                    listItemsFragment.url = (String)metadataRepo.storeUrl;
                    // Passes the forced, recommended and current version strings, in that order,
                    // to the check, with the activity's fragment manager for any dialog.
                    AppUtils.checkPlayServicesVersion(context, mainActivity.getSupportFragmentManager(), firstValue, secondValue, fourthValue);
                }
                // Runs after both the success and the failure outcome of load, releasing the
                // action's executor.
                listItemsFragment.executor.shutdown();
                break;
            }
            case 2: {
                final EventScheduler scheduler = (EventScheduler)this.first;
                final TransportContext transportContext = (TransportContext)this.second;
                final String backendName = transportContext.backendName;
                final TransportListener callback = (TransportListener)this.third;
                final TransportEvent event = (TransportEvent)this.fourth;
                final Logger logger = EventScheduler.logger;
                try {
                    final Backend backend = scheduler.backendRegistry.get(backendName);
                    // A backend name that is not registered is reported to the callback as an
                    // IllegalArgumentException rather than thrown.
                    if (backend == null) {
                        final String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        callback.onScheduled(new IllegalArgumentException(message));
                    }
                    else {
                        // The event is decorated before it is persisted, so the critical section
                        // stores the decorated event and not the one passed in.
                        final TransportEvent decoratedEvent = ((DeliveryBackend)backend).decorate(event);
                        ((TaskQueue)scheduler.guard).runCriticalSection(new PersistEventSection(scheduler, transportContext, decoratedEvent));
                        // A null exception tells the listener that scheduling succeeded.
                        callback.onScheduled((Exception)null);
                    }
                }
                catch (Exception ex) {
                    // Failures from the lookup, from decorate or from the critical section are
                    // logged with their message and passed to the same callback.
                    logger.warning("Error scheduling event " + ex.getMessage());
                    callback.onScheduled(ex);
                }
                break;
            }
        }
    }
}
