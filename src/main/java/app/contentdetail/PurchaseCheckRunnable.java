/*
 * Verifies the purchase of the fragment's current content and saves a bought state when a pending
 * purchase is confirmed. It then queues UI-thread follow-ups that refresh views and remove the
 * loading dialog. Type 0 posts FragmentDismissRunnable and any other type posts
 * FragmentDismissTask; the two branches are otherwise the same. verify runs on the caller's
 * thread, and view work is handed to runOnUiThread.
 */
package app.contentdetail;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.billing.PurchaseResult;
import app.billing.PurchaseVerifier;
import app.database.BoughtDao;
import app.dialogs.LoadingDialogFragment;

public final class PurchaseCheckRunnable implements Runnable {
    public final int type;
    public final ContentDetailFragment fragment;
    public final FragmentActivity activity;
    /**
     * The loading dialog that the posted follow-ups remove.
     */
    public final LoadingDialogFragment callback;

    public PurchaseCheckRunnable(ContentDetailFragment fragment, FragmentActivity fragmentActivity, LoadingDialogFragment loadingDialogFragment, int i) {
        this.type = i;
        this.fragment = fragment;
        this.activity = fragmentActivity;
        this.callback = loadingDialogFragment;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                ContentDetailFragment fragmentContentDetailFragment = this.fragment;
                Context context = fragmentContentDetailFragment.context;
                FragmentManager fragmentManager2 = fragmentContentDetailFragment.getFragmentManager();
                // content is dereferenced without a check, so it must be set before run; a null
                // throws NullPointerException here.
                String contentId = fragmentContentDetailFragment.content.contentsId;
                PurchaseResult result = PurchaseVerifier.verify(context, fragmentManager2, contentId);
                Activity activity = this.activity;
                BoughtDao boughtDao = BoughtDao.getInstance(activity);
                // Switching on ordinal ties behavior to the declaration order of PurchaseResult.
                // Ordinal 1 may save state, 3 and 5 dismiss, and 0 and the rest do nothing, so
                // reordering the enum changes outcomes.
                switch (result.ordinal()) {
                    case 0:
                    default:
                        break;
                    case 1:
                        // State 1 is saved, and the refresh-and-dismiss step posted, only when a
                        // pending purchase is recorded; otherwise ordinal 1 posts nothing.
                        boolean hasPendingPurchase2 = boughtDao.hasPendingPurchase(fragmentContentDetailFragment.content.contentsId);
                        if (hasPendingPurchase2) {
                            int i13 = 1;
                            String contentId2 = fragmentContentDetailFragment.content.contentsId;
                            boughtDao.saveBoughtState(i13, contentId2);
                            FragmentDismissRunnable fragmentDismissRunnable = new FragmentDismissRunnable(this, 0);
                            activity.runOnUiThread(fragmentDismissRunnable);
                        }
                        break;
                    case 3:
                    case 5:
                        // Type 1 removes the dialog without refreshing views.
                        FragmentDismissRunnable fragmentDismissRunnable2 = new FragmentDismissRunnable(this, 1);
                        activity.runOnUiThread(fragmentDismissRunnable2);
                        break;
                }
                return;
            default:
                ContentDetailFragment fragmentContentDetailFragment2 = this.fragment;
                Context context2 = fragmentContentDetailFragment2.context;
                FragmentManager fragmentManager3 = fragmentContentDetailFragment2.getFragmentManager();
                String contentId3 = fragmentContentDetailFragment2.content.contentsId;
                PurchaseResult result2 = PurchaseVerifier.verify(context2, fragmentManager3, contentId3);
                Activity activity2 = this.activity;
                BoughtDao boughtDao2 = BoughtDao.getInstance(activity2);
                // Same ordinal mapping as above, posting FragmentDismissTask instead.
                switch (result2.ordinal()) {
                    case 0:
                    default:
                        break;
                    case 1:
                        boolean hasPendingPurchase3 = boughtDao2.hasPendingPurchase(fragmentContentDetailFragment2.content.contentsId);
                        if (hasPendingPurchase3) {
                            int i2 = 1;
                            String contentId4 = fragmentContentDetailFragment2.content.contentsId;
                            boughtDao2.saveBoughtState(i2, contentId4);
                            FragmentDismissTask fragmentDismissTask = new FragmentDismissTask(this, 0);
                            activity2.runOnUiThread(fragmentDismissTask);
                        }
                        break;
                    case 3:
                    case 5:
                        FragmentDismissTask fragmentDismissTask2 = new FragmentDismissTask(this, 1);
                        activity2.runOnUiThread(fragmentDismissTask2);
                        break;
                }
                return;
        }
    }
}
