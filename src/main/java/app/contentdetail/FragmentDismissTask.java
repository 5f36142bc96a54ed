/*
 * Counterpart of FragmentDismissRunnable that PurchaseCheckRunnable posts for any type other than
 * 0, with the same two branches: type 0 refreshes views, applies u0_2.p0 and drops the loading
 * dialog, and other types only drop it. All state comes from the held PurchaseCheckRunnable, and
 * run is queued through runOnUiThread.
 */
package app.contentdetail;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import app.base.AppUtils;
import app.dialogs.LoadingDialogFragment;

public final class FragmentDismissTask implements Runnable {
    /**
     * Holds 0 after the bought state is saved for a pending purchase, and 1 after verify returns
     * ordinal 3 or 5.
     */
    public final int type;
    public final PurchaseCheckRunnable task;

    public FragmentDismissTask(PurchaseCheckRunnable purchaseCheckRunnable, int i) {
        this.type = i;
        this.task = purchaseCheckRunnable;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                PurchaseCheckRunnable purchaseCheckRunnable2 = this.task;
                ContentDetailFragment fragmentContentDetailFragment = purchaseCheckRunnable2.fragment;
                // The views are refreshed and u0_2.p0 is applied before the loading dialog is
                // passed to AppUtils.removeFragment.
                fragmentContentDetailFragment.updateViews(fragmentContentDetailFragment.getView());
                FragmentActivity fragmentActivity = purchaseCheckRunnable2.activity;
                u0_2.p0(fragmentActivity, true);
                FragmentManager fragmentManager = fragmentContentDetailFragment.getFragmentManager();
                LoadingDialogFragment loadingDialogFragment = purchaseCheckRunnable2.callback;
                AppUtils.removeFragment(fragmentManager, loadingDialogFragment);
                return;
            // No view refresh and no u0_2.p0 call happen here; the dialog is simply removed.
            default:
                PurchaseCheckRunnable purchaseCheckRunnable3 = this.task;
                ContentDetailFragment fragmentContentDetailFragment2 = purchaseCheckRunnable3.fragment;
                FragmentManager fragmentManager2 = fragmentContentDetailFragment2.getFragmentManager();
                LoadingDialogFragment loadingDialogFragment2 = purchaseCheckRunnable3.callback;
                AppUtils.removeFragment(fragmentManager2, loadingDialogFragment2);
                return;
        }
    }
}
