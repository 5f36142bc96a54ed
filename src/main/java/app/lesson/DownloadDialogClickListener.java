/*
 * Dismisses the dialog through its handler first, then starts the download only when the bundle
 * holds a non-empty contentId. It does this by configuring the shared START_LIB_DOWNLOAD action
 * and executing it on the activity, which must be a MainActivity.
 */
package app.lesson;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.billing.sync.LibDownloadAction;
import app.billing.sync.MenuAction;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

// Closes the dialog and starts downloading the content named in the dialog's arguments.
public final class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    public final CategoryFragment.MessageDialog listener;
    public final Bundle args;
    public final FragmentActivity activity;

    public DownloadDialogClickListener(CategoryFragment.MessageDialog dialogHandler, Bundle bundle, FragmentActivity activity) {
        this.listener = dialogHandler;
        this.args = bundle;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.onDismiss(dialog);
        String contentId = args.getString("contentId");
        // A missing or empty id still dismisses the dialog but starts nothing.
        if (!TextUtils.isEmpty(contentId)) {
            MainActivity mainActivity = (MainActivity) this.activity;
            LibDownloadAction startLibDownload = MenuAction.START_LIB_DOWNLOAD;
            // The action is a shared constant whose fields are overwritten on every click, so both
            // fields are set right before execute.
            startLibDownload.contentId = contentId;
            startLibDownload.openLibrary = false;
            startLibDownload.execute(mainActivity);
        }
    }
}
