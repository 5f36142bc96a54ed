/*
 * In mode 0, the storage permission is checked first. Without it, either the explanatory alert of
 * type 1007 appears, which LibraryFragment.onNegativeAction answers, or the permission is
 * requested directly. With it, reloadLibrary runs with true only when the joined selected ids
 * differ from lastKey. The other mode shows a loading dialog and hands this listener, the fragment
 * manager and that dialog to a BackgroundTask on a new thread.
 */
package app.lesson;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.report.BackgroundTask;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ActivityBase;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

// Click handler for the header's right button on the library screen.
// Mode 0 confirms the selection mode, any other mode runs the playlist-adding task.
public final class RightButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final LibraryFragment fragment;
    public final MainActivity mainActivity;

    public RightButtonClickListener(LibraryFragment libraryFragment, MainActivity activity, int mode) {
        this.mode = mode;
        this.fragment = libraryFragment;
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                {
                    ActivityBase activity = this.mainActivity;
                    // The fragment and its adapter are read here, so mode 0 needs the adapter to
                    // exist once the permission is granted.
                    boolean granted = activity.hasStoragePermission();
                    LibraryFragment fragment = this.fragment;
                    if (!granted) {
                        // never_ask_again defaults to false, so the alert is shown unless the flag
                        // was stored as true.
                        if (!u0_2.G(fragment.context).getBoolean("never_ask_again", false)) {
                            // Explain why the permission is needed before asking for it.
                            AppUtils.showDialog(fragment.getFragmentManager(), "DIALOG_UTILS_TAG",
                                    AlertDialogFragment.newInstance(1007, null, fragment.getString(R.string.perm_force_msg),
                                            fragment.context.getString(R.string.setting_label),
                                            fragment.context.getString(R.string.btn_cancel), true));
                        } else {
                            // This path passes a null callback, so nothing reloads after the
                            // request returns.
                            activity.requestStoragePermission(false, null);
                        }
                    } else if (app.dialogs.AppUtils.joinStrings(fragment.adapter.getSelectedIds()).equals(fragment.lastKey)) {
                        // The order is unchanged, so it does not have to be saved again.
                        LibraryFragment.reloadLibrary(fragment, false);
                    } else {
                        // A changed selection makes reloadLibrary save the new state.
                        LibraryFragment.reloadLibrary(fragment, true);
                    }
                    return;
                }
            default:
                {
                    FragmentManager fragmentManager = this.fragment.getFragmentManager();
                    MessageDialogFragment loadingDialog = MessageDialogFragment.newInstance(null);
                    AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", loadingDialog);
                    // The loading dialog is shown before the thread starts, and the same dialog
                    // object is passed to the task.
                    new Thread(new BackgroundTask(this, fragmentManager, loadingDialog, 2)).start();
                    return;
                }
        }
    }
}
