/*
 * Handles the OK button of PlaylistRenameDialog. An empty name closes the dialog, shows an
 * invalid-name alert and hands "event_a_21" to F1_2; otherwise it shows a loading dialog and runs
 * TaskRunnable on a new single-thread executor stored in the owner, passing this listener, the
 * name, the dialog and the fragment manager.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.menu.TaskRunnable;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.R;

public final class PlaylistSaveListener implements DialogInterface.OnClickListener {

    public final PlaylistRenameDialog owner;
    public final EditText input;
    public final Context context;
    public final Long playlistId;
    public final boolean createMode;
    public final int requestCode;
    public final FragmentActivity activity;

    public PlaylistSaveListener(PlaylistRenameDialog owner, EditText input, Context context, Long playlistId, boolean createMode, int requestCode, FragmentActivity activity) {
        this.owner = owner;
        this.input = input;
        this.context = context;
        this.playlistId = playlistId;
        this.createMode = createMode;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Fetched before validation because both the alert path and the task path use this same
        // manager.
        FragmentManager supportFragmentManager = owner.getFragmentManager();
        String name = input.getText().toString();
        // Only an empty string fails; whitespace-only names pass on to the task.
        if (TextUtils.isEmpty(name)) {
            dialog.dismiss();
            Context context = this.context;
            AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(5,
                    null,
                    context.getString(R.string.alert_message_invalid_playlist_name),
                    context.getString(R.string.dialog_button_ok), null, true);
            AppUtils.showDialog(supportFragmentManager, "DIALOG_UTILS_ALERT_TAG", alertDialog);
            F1_2.s(context).v(context.getString(R.string.google_analytics_tracking_id), "event_a_" + 21);
            return;
        }
        // Repeat taps return here while the owner's executor from an earlier tap exists and is not
        // shut down.
        if (owner.executor != null && !owner.executor.isShutdown()) {
            return;
        }
        // The loading dialog is shown before submission, and kept in owner.progressDialog where
        // code holding the owner can reach it.
        owner.progressDialog = MessageDialogFragment.newInstance(null);
        AppUtils.showDialog(supportFragmentManager, "DIALOG_UTILS_LOADING_TAG", owner.progressDialog);
        owner.executor = Executors.newSingleThreadExecutor();
        owner.executor.submit(new TaskRunnable(this, name, dialog, supportFragmentManager, 6, false));
    }
}
