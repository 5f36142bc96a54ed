/*
 * Handles taps on two content-detail actions, picked by the type given at construction. Type 0
 * starts play or purchase once storage permission is in place. Any other type asks MainActivity to
 * run a playlist behind a loading dialog. Both branches read state from the wrapped
 * ContentDetailFragment and show their prompts through AppUtils.showDialog with fixed tags.
 */
package app.contentdetail;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.account.ContentsLoader;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; only 0 is special, so 1, 2 or any other value all take the
     * playlist path.
     */
    public final int type;
    public final ContentDetailFragment fragment;
    public final MainActivity activity;

    public ActionClickListener(ContentDetailFragment contentDetailFragment, MainActivity mainActivity, int i) {
        this.type = i;
        this.fragment = contentDetailFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                ContentDetailFragment contentDetailFragment = this.fragment;
                // Nothing happens while content is null or the item is current, queued or awaiting
                // restore; the playlist branch below does not check needsRestore.
                if (!(contentDetailFragment.content == null || contentDetailFragment.isCurrent || contentDetailFragment.queued || contentDetailFragment.needsRestore)) {
                    boolean b = this.activity.hasStoragePermission();
                    if (b) {
                        contentDetailFragment.onPlayOrPurchase();
                        return;
                    }
                    // Without permission, the never_ask_again flag decides the next step: false
                    // shows alert 1006 first, and true goes straight to requestStoragePermission.
                    if (!u0_2.G(contentDetailFragment.context).getBoolean("never_ask_again", false)) {
                        FragmentManager fragmentManager = contentDetailFragment.getFragmentManager();
                        String string = contentDetailFragment.getString(2131755537);
                        String string3 = contentDetailFragment.context.getString(2131755445);
                        String string4 = contentDetailFragment.context.getString(2131755109);
                        AlertDialogFragment p6 = AlertDialogFragment.newInstance(1006, null, string, string3, string4, true);
                        String str = "DIALOG_UTILS_TAG";
                        AppUtils.showDialog(fragmentManager, str, p6);
                        return;
                    }
                    this.activity.requestStoragePermission(false, null);
                }
                return;
            default:
                ContentDetailFragment contentDetailFragment2 = this.fragment;
                // When u0_2.N is false, the alert in the else branch is shown instead and no
                // playlist runs.
                if (u0_2.N(contentDetailFragment2.context)) {
                    if (contentDetailFragment2.content != null && !contentDetailFragment2.isCurrent && !contentDetailFragment2.queued) {
                        // The loading dialog goes on the child fragment manager, and that same
                        // manager and dialog are handed to ContentsLoader along with the fragment.
                        FragmentManager fn = contentDetailFragment2.getChildFragmentManager();
                        String str3 = contentDetailFragment2.context.getString(2131755488);
                        MessageDialogFragment p11 = MessageDialogFragment.newInstance(str3);
                        String str4 = "DIALOG_UTILS_LOADING_TAG";
                        AppUtils.showDialog(fn, str4, p11);
                        String contentId = contentDetailFragment2.contentId;
                        ContentsLoader p12 = new ContentsLoader(contentDetailFragment2, fn, p11, 3);
                        // Playlist code 7 here is paired with ContentsLoader type 3.
                        this.activity.runPlayList(contentId, 7, p12);
                    }
                } else {
                    FragmentManager fn2 = contentDetailFragment2.getFragmentManager();
                    String str6 = contentDetailFragment2.context.getString(2131755422);
                    String str7 = contentDetailFragment2.context.getString(2131755424);
                    String str9 = contentDetailFragment2.context.getString(2131755445);
                    AlertDialogFragment p7 = AlertDialogFragment.newInstance(0, str6, str7, str9, null, true);
                    String str5 = "DIALOG_UTILS_TAG";
                    AppUtils.showDialog(fn2, str5, p7);
                }
                return;
        }
    }
}
