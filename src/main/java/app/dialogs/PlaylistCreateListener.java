/*
 * Handles the OK button of PlaylistEditDialog. An empty name closes the dialog, shows an
 * invalid-name alert and hands an event to F1_2; otherwise it shows a loading dialog and runs
 * TaskRunnable3 on a new single-thread executor stored in the owner, passing this listener so the
 * task can reach the stored fields.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.bookmarks.TaskRunnable3;
import app.model.Playlist;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.R;

public final class PlaylistCreateListener implements DialogInterface.OnClickListener {

    // 완료버튼 클릭리스너
    public final PlaylistEditDialog owner;
    public final EditText input;
    public final Context context;
    public final Playlist playlist;
    public final int requestCode;
    public final FragmentActivity activity;


    public PlaylistCreateListener(PlaylistEditDialog owner, EditText input, Context context, Playlist playlist, int requestCode, FragmentActivity activity) {
        this.owner = owner;
        this.input = input;
        this.context = context;
        this.playlist = playlist;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentManager supportFragmentManager;
        String name = input.getText().toString();
        // Only an empty string counts as invalid; a name made of spaces passes this check.
        if (TextUtils.isEmpty(name)) {
            //<editor-fold desc="이름이 비어있을 때">
            dialog.dismiss();

            supportFragmentManager = owner.getFragmentManager();
            Context context = this.context;
            AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(5,
                    null,
                    context.getString(R.string.alert_message_invalid_playlist_name),
                    context.getString(R.string.dialog_button_ok), null, true);
            AppUtils.showDialog(supportFragmentManager, "DIALOG_UTILS_ALERT_TAG", alertDialog);
            // F1_2 receives the tracking id string and the event name "event_a_21", built by
            // appending 21.
            F1_2.s(context).v(context.getString(R.string.google_analytics_tracking_id), "event_a_" + 21);
            return;
            //</editor-fold>
        }

        // While an executor from an earlier tap exists and is not shut down, further taps return
        // here without starting another task.
        if (owner.executor != null && !owner.executor.isShutdown()) {
            return;
        }
        // The loading dialog is created and shown before the task is submitted, and kept in
        // owner.progressDialog where code holding the owner can reach it.
        owner.progressDialog = MessageDialogFragment.newInstance(null);

        supportFragmentManager = owner.getFragmentManager();
        AppUtils.showDialog(supportFragmentManager, "DIALOG_UTILS_LOADING_TAG", owner.progressDialog);
        owner.executor = Executors.newSingleThreadExecutor();
        owner.executor.submit(new TaskRunnable3(this, name, dialog, 14, false));

    }
}
