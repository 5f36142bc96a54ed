/*
 * Drives a Play purchase restore from the user's confirmation to the result dialog. restore puts a
 * dimmed overlay with a progress bar and a cancel button over the header, then asks the activity
 * to query the Play purchases with this controller as listener. onPurchaseCompleted turns the
 * answer into product ids and hands the server fetch and the sync to a single-thread executor. The
 * activity field marks a restore in progress, and finish clears it so that answers arriving later
 * are dropped. cancel, hideLoading and finish together tear a restore down.
 */
package app.billing.sync;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.AppUtils;
import app.billing.BillingResult;
import app.billing.PurchaseInfo;
import app.billing.PurchaseListener;
import app.model.ContentItem;
import app.dialogs.AlertDialogFragment;
import app.emoji.DelayedPost;
import app.messaging2.MetadataRepo;
import app.rx.disposables.CompositeDisposable;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * RESTORE_GOOGLEPLAY_DATA: restores the Google Play purchases of the logged-in account. It queries
 * the Play purchases, asks the server which of them it knows (PurchaseFetchTask) and registers the
 * rest (PurchaseSyncConsumer), while a loading view shows progress 25 then 50. Unless
 * forceRestore is set, the user confirms first (dialog 13).
 */
public final class PurchaseController implements PurchaseListener {
    /**
     * Set before calling restore to skip the confirmation dialog; restore clears it as soon as it
     * proceeds.
     */
    public boolean forceRestore;
    public ProgressBar progress;
    public RelativeLayout view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CompositeDisposable disposables = new CompositeDisposable(0);
    /**
     * Created for each purchase answer; cancel shuts it down and sets it to null.
     */
    public ExecutorService executor;
    /**
     * Non-null only from the start of a restore until finish, and onPurchaseCompleted reads it as
     * the activity of the running restore.
     */
    public MainActivity activity;

    public final void restore(MainActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!this.forceRestore) {
            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(13, null,
                    activity.getString(R.string.restore_confirm_message), activity.getString(R.string.button_label_restore),
                    activity.getString(R.string.button_label_cancel), true));
            return;
        }
        // Cleared at once, so the next restore asks for confirmation again unless the flag is set
        // anew.
        this.forceRestore = false;
        this.activity = activity;
        RelativeLayout parent = (RelativeLayout) activity.findViewById(R.id.headerFrameLayout);
        // The overlay is built only once: a view still attached from an earlier run is reused.
        // Without a header frame no overlay is shown, but the query still runs.
        if (parent != null && this.view == null) {
            RelativeLayout view = new RelativeLayout(activity);
            view.setBackgroundColor(0xAA000000);
            view.setClickable(true);
            ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            // With a maximum of 50, the second step (50) fills the bar and the first step (25)
            // fills half of it.
            progress.setMax(50);
            progress.setId(R.id.progressBar);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.addView(progress, progressParams);
            Button cancel = new Button(activity);
            cancel.setText(R.string.button_label_cancel);
            cancel.setTextColor(Color.WHITE);
            cancel.setOnClickListener(new ActionClickListener(this, 0, activity));
            RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            cancelParams.addRule(RelativeLayout.BELOW, R.id.progressBar);
            cancelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            view.addView(cancel, cancelParams);
            parent.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            this.view = view;
            this.progress = progress;
        }
        // An empty package queries every purchase of the Play account.
        if (!activity.runPlayList("", 0, this)) {
            // A query that cannot start goes through the same teardown as a failed one and ends
            // with the error dialog.
            this.cancel();
            hideLoading(activity);
            this.finish(activity, false, false);
        }
    }

    @Override
    public final void onPurchaseCompleted(BillingResult result, PurchaseInfo info) {
        MainActivity activity = this.activity;
        // Null before any restore and after finish, so a late or stray answer is ignored.
        if (activity == null) {
            return;
        }
        // Any answer other than response code 0 with purchase info ends the restore as an error.
        if (result == null || result.responseCode != 0 || info == null) {
            this.cancel();
            hideLoading(activity);
            this.finish(activity, false, false);
            return;
        }
        Context context = activity.getApplicationContext();
        // The sku keys carry the package name as a prefix: with package a.b, the sku a.b.item1
        // becomes item1.
        String prefix = context.getPackageName() + ".";
        ArrayList productIds = new ArrayList();
        for (Object sku : info.purchases.keySet()) {
            productIds.add(((String) sku).replace(prefix, ""));
        }
        // The holder carries this controller so that DelayedPost kind 10 can later hide the
        // overlay and report success.
        MetadataRepo holder = new MetadataRepo();
        holder.controller = this;
        String userId = u0_2.B(context);
        String accessToken = u0_2.C(context);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        this.executor = Executors.newSingleThreadExecutor();
        // DelayedPost kind 6 runs PurchaseFetchTask on the executor thread and passes its result
        // to PurchaseSyncConsumer, which also gets the stripped ids and the raw purchase info.
        this.executor.submit(new DelayedPost(new PurchaseFetchTask(userId, accessToken, context, fragmentManager), 6,
                new PurchaseSyncConsumer(holder, productIds, activity, info, userId, accessToken, context, fragmentManager)));
    }

    @Override
    public final void onSkuChanged(ContentItem item, boolean result) {
    }

    /**
     * Stops the running queries; a later restore starts with fresh ones.
     */
    public final void cancel() {
        this.disposables.dispose();
        // The disposed container is replaced rather than reused, so anything added by a later
        // restore goes into a live one.
        this.disposables = new CompositeDisposable(0);
        if (this.executor != null) {
            // shutdownNow interrupts a fetch that is still running, and the null field lets the
            // next answer create a fresh executor.
            this.executor.shutdownNow();
            this.executor = null;
        }
    }

    /**
     * Reports the outcome; a restore the user cancelled ends silently.
     */
    public final void finish(MainActivity activity, boolean success, boolean cancelledByUser) {
        // Cleared even on a user cancel, so a purchase answer still in flight is dropped by
        // onPurchaseCompleted.
        this.activity = null;
        if (cancelledByUser) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (success) {
            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(12, null,
                    activity.getString(R.string.restore_complete_message), activity.getString(R.string.button_label_ok), null, true));
        } else {
            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(0, null,
                    activity.getString(R.string.toast_error_occurred), activity.getString(R.string.button_label_ok), null, true));
        }
    }

    public static void hideLoading(MainActivity activity) {
        // Acts on the shared RESTORE_GOOGLEPLAY_DATA controller rather than on a passed one, so
        // callers such as DelayedPost need only the activity.
        final PurchaseController controller = MenuAction.RESTORE_GOOGLEPLAY_DATA;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views are removed on the UI thread. A second call finds view null and does
                // nothing. Clearing progress makes later updateProgress calls skip the bar.
                RelativeLayout view = controller.view;
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                controller.view = null;
                controller.progress = null;
            }
        });
    }

    /**
     * Callers on the executor thread pass the bar they read. A null bar, as after hideLoading, is
     * skipped, and the value is set on the main thread through handler.
     */
    public static void updateProgress(PurchaseController controller, final ProgressBar progress, final int value) {
        if (progress != null) {
            controller.handler.post(new Runnable() {
                @Override
                public void run() {
                    progress.setProgress(value);
                }
            });
        }
    }
}
