/*
 * Runs a purchase check for the detail fragment's content and reacts to the PurchaseResult
 * ordinal. Type 0 posts TaskRunnable2 21 to the UI thread right after verify. Then, per result, it
 * refreshes views with alert 234, reloads the fragment, shows one of two alerts chosen by u0_2.N,
 * or shows the purchase error dialog, logging events through F1_2. Any other type starts a
 * playlist on ordinal 3, posts TaskRunnable2 22 on ordinal 1 and shows the error dialog on ordinal
 * 5.
 */
package app.contentdetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import app.bookmarks.TaskRunnable2;
import app.billing.PurchaseResult;
import app.billing.PurchaseVerifier;
import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.events.store.MultiListener;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class PurchaseFlowRunnable implements Runnable {
    public final int type;
    public final ContentDetailFragment fragment;
    public final FragmentManager fragmentManager;
    public final MainActivity activity;
    /**
     * Removed by the non-zero type branch only when runPlayList returns false.
     */
    public final MessageDialogFragment loadingDialog;

    public PurchaseFlowRunnable(ContentDetailFragment fragment, FragmentManager fragmentManager, MainActivity activity, MessageDialogFragment messageDialogFragment, int i) {
        this.type = i;
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.loadingDialog = messageDialogFragment;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0: {
                ContentDetailFragment fragment = this.fragment;
                Context context2 = fragment.context;
                // verify uses the fragment manager given at construction, not the fragment's own;
                // content must be non-null.
                String contentId3 = fragment.content.contentsId;
                FragmentManager fn = this.fragmentManager;
                PurchaseResult result = PurchaseVerifier.verify(context2, fn, contentId3);
                TaskRunnable2 taskRunnable2 = new TaskRunnable2(21, this);
                // TaskRunnable2 21 is queued before the switch, whatever verify returned.
                this.activity.runOnUiThread(taskRunnable2);
                // The mapping depends on PurchaseResult declaration order: 0 gives alert 234, 1
                // refresh, 3 alert 232 or 235, 5 the error dialog, and others nothing.
                switch (result.ordinal()) {
                    case 0: {
                        View view = fragment.getView();
                        // Nothing is shown if the fragment has no view; the looked-up TextView is
                        // hidden after updateViews.
                        if (view != null) {
                            TextView textView = (TextView) view.findViewById(2131230880);
                            fragment.updateViews(view);
                            textView.setVisibility(View.GONE);
                            FragmentManager fn2 = fragment.getFragmentManager();
                            // A null fragment manager skips both the alert and the event log.
                            if (fn2 != null) {
                                AlertDialogFragment fragment7 = AlertDialogFragment.newInstance(234, fragment.context.getString(2131755457),
                                        fragment.context.getString(2131755459), fragment.context.getString(2131755117), null, true);
                                String str = "DIALOG_UTILS_TAG";
                                AppUtils.showDialog(fn2, str, fragment7);
                                F1_2.s(fragment.context).v(fragment.context.getString(2131755206), "event_a_17");
                            }
                        }
                        break;
                    }
                    case 1:
                        fragment.refresh();
                        break;
                    case 3: {
                        // u0_2.N picks the tracking calls and the alert: true gives alert 232 and
                        // event_a_15, and false gives alert 235 with a second button and
                        // error_a_24.
                        if (u0_2.N(fragment.context)) {
                            F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "購入", fragment.context.getString(2131755061));
                            F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "購入", fragment.content.contentsId);
                            FragmentManager fn4 = fragment.getFragmentManager();
                            if (fn4 != null) {
                                AlertDialogFragment fragment6 = AlertDialogFragment.newInstance(232, fragment.context.getString(2131755165),
                                        fragment.context.getString(2131755494), fragment.context.getString(2131755445), null, true);
                                String str = "DIALOG_UTILS_TAG";
                                AppUtils.showDialog(fn4, str, fragment6);
                                F1_2.s(fragment.context).v(fragment.context.getString(2131755206), "event_a_15");
                            }
                        } else {
                            // This branch logs the content id before the second label, the reverse
                            // of the order above.
                            F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "購入", fragment.content.contentsId);
                            F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "購入", fragment.context.getString(2131755423));
                            FragmentManager fn5 = fragment.getFragmentManager();
                            if (fn5 != null) {
                                AlertDialogFragment fragment8 = AlertDialogFragment.newInstance(235, null, fragment.context.getString(2131755501),
                                        fragment.context.getString(2131755445), fragment.context.getString(2131755109), true);
                                String str = "DIALOG_UTILS_TAG";
                                AppUtils.showDialog(fn5, str, fragment8);
                                F1_2.s(fragment.context).v(fragment.context.getString(2131755188), "error_a_24");
                            }
                        }
                        break;
                    }
                    case 5:
                        fragment.showPurchaseErrorDialog();
                        break;
                    default:
                        break;
                }
                return;
            }
            default: {
                ContentDetailFragment fragment3 = this.fragment;
                Context context = fragment3.context;
                String key4 = fragment3.content.contentsId;
                FragmentManager fragmentManager = this.fragmentManager;
                // verify again uses the constructor's fragment manager, which is also the one the
                // dialog is removed from below.
                PurchaseResult result2 = PurchaseVerifier.verify(context, fragmentManager, key4);
                MainActivity mainActivity = this.activity;
                switch (result2.ordinal()) {
                    case 3:
                        // The playlist uses fragment3.contentId, while verify used
                        // content.contentsId.
                        String s = fragment3.contentId;
                        int i = 6;
                        MultiListener listener = new MultiListener(8, this);
                        // Playlist code 6 with MultiListener type 8. When runPlayList returns
                        // false, the loading dialog is passed to AppUtils.removeFragment.
                        boolean success = mainActivity.runPlayList(s, i, listener);
                        if (!success) {
                            AppUtils.removeFragment(fragmentManager, this.loadingDialog);
                        }
                        break;
                    case 5:
                        fragment3.showPurchaseErrorDialog();
                        break;
                    // Ordinal 1 only posts TaskRunnable2 22; the loading dialog is left in place
                    // here.
                    case 1:
                        TaskRunnable2 taskRunnable22 = new TaskRunnable2(22, this);
                        mainActivity.runOnUiThread(taskRunnable22);
                        break;
                    default:
                        break;
                }
                return;
            }
        }
    }
}
