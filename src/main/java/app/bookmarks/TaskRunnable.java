/*
 * Runs one of several small jobs chosen by kind, on whatever thread executes it, using target and
 * flag as inputs. Kind 0 reacts to the end of speech-rate playback, kinds 1 and 2 pass flag to a
 * callback, and kind 3 applies a default data-collection setting and logs when it matches or
 * differs. Any other kind, including the 4 set by the view-holder constructor, switches a playlist
 * row's overlay background.
 */
package app.bookmarks;

import com.google.android.gms.internal.measurement.F1_2;

import app.emoji.DispatchTask;
import app.measure.HostActivity;
import app.measure.MeasurementCore;
import app.measure.MeasurementHolder;
import app.playlist2.PlaylistItemViewHolder;
import app.sales.Callback;

import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * Parameter order is target, flag, kind. The kind decides the type target is cast to in run.
     */
    public TaskRunnable(Object obj, boolean flag, int kind) {
        this.kind = kind;
        this.target = obj;
        this.flag = flag;
    }

    /**
     * Kind 4 falls to the default branch, so target must be a PlaylistItemViewHolder.
     */
    public TaskRunnable(boolean flag, PlaylistItemViewHolder itemViewHolder) {
        this.kind = 4;
        this.flag = flag;
        this.target = itemViewHolder;
    }

    @Override
    public void run() {
        switch (kind) {
            // flag picks between two background drawables for the row overlay.
            default:
                PlaylistItemViewHolder itemViewHolder = (PlaylistItemViewHolder) target;
                if (flag) {
                    itemViewHolder.overlay.setBackgroundResource(2131165517);
                    return;
                }
                itemViewHolder.overlay.setBackgroundResource(2131165506);
                return;
            case 3:
                MeasurementHolder measurementHolder = (MeasurementHolder) target;
                boolean wasEnabled = measurementHolder.core.isCollectionEnabled();
                // A null stored default counts as false, both here and after the update below.
                boolean wasDefaultEnabled = measurementHolder.core.defaultCollectionState != null && measurementHolder.core.defaultCollectionState;
                measurementHolder.core.defaultCollectionState = flag;
                // When the stored default already equals the new flag, this only logs that.
                if (wasDefaultEnabled == flag) {
                    HostActivity logger = measurementHolder.core.logger;
                    MeasurementCore.requireLogger(logger);
                    logger.notifier.log(flag, "Default data collection state already set to");
                }
                // If the enabled state changed, a warning is logged only when it now differs from
                // the stored default. If it did not change, the else branch always logs the
                // warning.
                if (measurementHolder.core.isCollectionEnabled() != wasEnabled) {
                    boolean isEnabled = measurementHolder.core.isCollectionEnabled();
                    boolean isDefaultEnabled = measurementHolder.core.defaultCollectionState != null && measurementHolder.core.defaultCollectionState;
                    if (isEnabled != isDefaultEnabled) {
                        HostActivity logger = measurementHolder.core.logger;
                        MeasurementCore.requireLogger(logger);
                        logger.warningNotifier.warn("Default data collection is different than actual status", flag, wasEnabled);
                    }
                } else {
                    HostActivity logger = measurementHolder.core.logger;
                    MeasurementCore.requireLogger(logger);
                    logger.warningNotifier.warn("Default data collection is different than actual status", flag, wasEnabled);
                }
                // refresh runs on every path through kind 3.
                measurementHolder.refresh();
                return;
            // Kinds 2 and 1 behave the same: the flag goes to the TaskRunnable3 target, and
            // nothing happens when it is null.
            case 2:
                Callback callback = (Callback) ((TaskRunnable3) target).target;
                boolean flag = this.flag;
                if (callback != null) {
                    callback.onResult(flag);
                    return;
                }
                return;
            case 1:
                Callback callback2 = (Callback) ((TaskRunnable3) target).target;
                boolean flag2 = this.flag;
                if (callback2 != null) {
                    callback2.onResult(flag2);
                    return;
                }
                return;
            case 0:
                // Here target is an app.tasks.TaskRunnable wrapping the AudioPlayer, whose session
                // leads to the SpeechRatePlayerService.
                F1_2 session = (((AudioPlayer) ((app.tasks.TaskRunnable) target).target).session);
                boolean flag3 = this.flag;
                SpeechRatePlayerService speechRatePlayerService = (SpeechRatePlayerService) session.l;
                // Both flags are cleared whatever the value of flag.
                speechRatePlayerService.isReady = false;
                speechRatePlayerService.seekable = false;
                // A new thread runs DispatchTask kind 2 only when flag is false and the service
                // has not been destroyed.
                if (!flag3 && !speechRatePlayerService.isDestroyed) {
                    new Thread(new DispatchTask(2, session)).start();
                    return;
                }
                return;
        }
    }
}
