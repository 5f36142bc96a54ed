package app.billing.sync;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.ItemListRequest;
import app.base.BaseFragment;
import app.report.BackgroundTask;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * RESTORE_EC: brings the library in line with the purchases of the logged-in account. SyncTask
 * runs on executor while a progress row at the bottom of the main screen shows how far it got;
 * the row slides away when the sync ends and AnimationEndListener then ends the executor.
 */
public final class RestoreEcAction {
    public ExecutorService executor;
    public RelativeLayout layout;
    public ProgressBar progressBar;
    public View background;
    public TextView label;

    /**
     * Does nothing for a guest or while a sync is still running.
     */
    public final void restore(MainActivity activity) {
        Context context = activity.getApplicationContext();
        if (!u0_2.N(context) || (this.executor != null && !this.executor.isShutdown())) {
            return;
        }
        RelativeLayout parent = (RelativeLayout) activity.findViewById(R.id.headerFrameLayout);
        if (parent == null) {
            return;
        }
        Resources resources = activity.getResources();
        RelativeLayout layout = new RelativeLayout(activity);
        View background = new View(activity);
        background.setBackgroundResource(R.drawable.download_all_start);
        layout.addView(background, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(activity);
        label.setText(R.string.title_menu_track_sync);
        label.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(label, labelParams);
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(progressBar, barParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, resources.getDimensionPixelSize(R.dimen.height_48));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(layout, params);
        this.layout = layout;
        this.progressBar = progressBar;
        this.background = background;
        this.label = label;
        this.executor = Executors.newSingleThreadExecutor();
        this.executor.submit(new SyncTask(this, u0_2.B(context), u0_2.C(context), context, activity.getSupportFragmentManager(), activity, progressBar));
    }

    /**
     * Tells the screen shown in the current tab that stored contents changed.
     */
    public static void notifyChanged(final MainActivity activity, final boolean changed) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RootTabFragment tab = activity.getCurrentTabFragment();
                Fragment fragment = tab == null ? null : tab.getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setRefreshing(changed);
                }
            }
        });
    }

    public static void onSyncDone(RestoreEcAction owner, MainActivity activity) {
        end(owner, activity, 0);
    }

    public static void onSyncError(RestoreEcAction owner, MainActivity activity) {
        end(owner, activity, 1);
    }

    /**
     * Shows the outcome on the progress row, then slides the row away a second later.
     */
    private static void end(RestoreEcAction owner, MainActivity activity, int outcome) {
        RelativeLayout layout = owner.layout;
        if (layout == null) {
            owner.executor.shutdown();
            return;
        }
        activity.runOnUiThread(new ProgressHintRunnable(owner.progressBar, owner.background, owner.label, outcome));
        layout.postDelayed(new BackgroundTask(owner, layout, activity.getResources(), 1), 1000L);
        owner.layout = null;
    }

    /**
     * Loads and stores the contents of one batch of ids with their update stamps. The bar moves by
     * one for each stored content. Returns false when the request fails.
     */
    public static boolean syncChunk(RestoreEcAction owner, MainActivity activity, List purchasedIds, String ids, String stamps) {
        Context context = activity.getApplicationContext();
        ProgressBar progressBar = owner.progressBar;
        ItemListRequest request = new ItemListRequest();
        request.reset();
        request.listener = new SyncProgressListener(owner, progressBar, progressBar.getProgress(), ids.split(",").length, context, purchasedIds, activity);
        return request.load(context, activity.getSupportFragmentManager(), false, "cid=" + ids + "&dt=" + stamps) == 200;
    }
}
