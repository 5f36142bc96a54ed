/*
 * Handles a click in one of five ways, chosen by actionId, and casts target and argument to the
 * types that case expects. Case 0 stops a purchase flow. Cases 1 to 3 switch playlist selection on
 * or off. Any other id shows a loading dialog and runs a background task. Every case except 0
 * writes the static PlaylistSelection.editing flag, and case 2 writes it only when the fragment
 * has an adapter. If actionId is paired with the wrong target or argument types, the click fails
 * with ClassCastException.
 */
package app.billing.sync;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.AppUtils;
import app.dialogs.MessageDialogFragment;
import app.menu.TaskRunnable;
import app.playlist2.FinishHandler;
import app.playlist2.MusicListFragment;
import app.playlist2.MusicTabsFragment;
import app.playlist2.PlaylistFragment;
import app.playlist2.PlaylistSelection;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Ids 0 to 3 have their own branches in onClick, and any other value runs the default branch.
     */
    public final int actionId;
    /**
     * What this holds depends on actionId; see the cast at the top of each branch.
     */
    public final Object target;
    public final Object argument;

    public ActionClickListener(Object target, int actionId, Object argument) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0: {
                PurchaseController controller = (PurchaseController) this.target;
                MainActivity mainActivity = (MainActivity) this.argument;
                // The steps run in this order: cancel, hide the loading UI, then finish.
                // SyncResultConsumer uses the same order and differs only in the flags it passes
                // to finish.
                controller.cancel();
                PurchaseController.hideLoading(mainActivity);
                controller.finish(mainActivity, false, true);
                return;
            }
            case 1: {
                PlaylistFragment fragment = (PlaylistFragment) this.target;
                MainActivity mainActivity2 = (MainActivity) this.argument;
                PlaylistSelection.editing = true;
                // The null check only covers a missing fragment, because the cast runs first and
                // needs a MusicTabsFragment.
                MusicTabsFragment musicTabsFragment =
                        (MusicTabsFragment) mainActivity2.getCurrentTabFragment().getCurrentFragment();
                if (musicTabsFragment != null) {
                    // Here 1 is posted after editing is switched on, and case 3 posts 0 after
                    // switching it off.
                    musicTabsFragment.postToUi(1);
                }
                F1_2.s(fragment.context).v(fragment.context.getString(R.string.ga_category_favorite), "ミュージックをお気に入りの追加");
                return;
            }
            case 2: {
                PlaylistFragment fragment2 = (PlaylistFragment) this.target;
                HeaderLayout headerLayout = (HeaderLayout) this.argument;
                // Without an adapter nothing changes, not even the shared editing flag.
                if (fragment2.adapter != null) {
                    fragment2.adapter.setSelecting(true);
                    PlaylistSelection.editing = true;
                    // The right header button stays disabled while selecting, and case 3 enables
                    // it again.
                    headerLayout.setRightButtonEnabled(false);
                    fragment2.postToMain(new FinishHandler(fragment2, 1));
                }
                return;
            }
            case 3: {
                HeaderLayout headerLayout2 = (HeaderLayout) this.target;
                MusicTabsFragment musicTabsFragment2 = (MusicTabsFragment) this.argument;
                headerLayout2.setRightButtonEnabled(true);
                PlaylistSelection.editing = false;
                // Leaving edit mode also drops whatever PlaylistSelection had collected.
                PlaylistSelection.clear();
                if (musicTabsFragment2 != null) {
                    musicTabsFragment2.postToUi(0);
                }
                return;
            }
            default: {
                MusicListFragment musicListFragment = (MusicListFragment) this.target;
                MainActivity mainActivity3 = (MainActivity) this.argument;
                PlaylistSelection.editing = false;
                Context context = musicListFragment.context;
                FragmentManager fragmentManager = musicListFragment.getFragmentManager();
                DownloadProgressListener activityHolder = new DownloadProgressListener(mainActivity3);
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(null);
                // The loading dialog is shown under this tag before the task starts, and the same
                // dialog and fragment manager are passed to the TaskRunnable.
                AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", dialog);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new TaskRunnable(context, fragmentManager, dialog, activityHolder, 15));
                // shutdown() lets the one queued task run to the end and then lets the thread
                // stop; each click builds a new single-thread executor.
                executor.shutdown();
                return;
            }
        }
    }
}
