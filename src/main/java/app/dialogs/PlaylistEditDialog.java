/*
 * Builds an AlertDialog with a text field for a playlist name, prefilled from a Playlist passed in
 * the arguments. OK goes to PlaylistCreateListener and Cancel to DialogChoiceListener mode 1. The
 * executor and progressDialog fields are written by PlaylistCreateListener, which treats a live
 * executor as a reason to ignore repeat OK taps. Opening the dialog also copies the playlist name
 * into AppUtils.cachedVersion, which the cancel path resets to null.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.base.AppUtils;
import app.model.Playlist;
import app.ui.BaseDialogFragment;

import java.util.concurrent.ExecutorService;

import jp.co.pelrono.gogakuplayer.R;

public class PlaylistEditDialog extends BaseDialogFragment {

    public ExecutorService executor;
    public MessageDialogFragment progressDialog;


    public static PlaylistEditDialog newInstance(int id, String title, Playlist playlist) {

        PlaylistEditDialog instance = new PlaylistEditDialog();

        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        arguments.putString("message", title);
        arguments.putSerializable("playlist", playlist);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {

            Context context = activity.getApplicationContext();

            Bundle arguments = getArguments();
            if (arguments != null) {

                // -1 when no id was stored.
                int requestCode = arguments.getInt("id", -1);
                Playlist playlist = (Playlist) arguments.getSerializable("playlist");
                // The condition is true exactly when playlist is null, in which case an empty
                // Playlist is used so playlist.name below can be read.
                if (playlist == null && !(playlist instanceof Playlist)) {
                    playlist = new Playlist();
                }

                //<editor-fold desc="컴포넌트 초기화">
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent because the AlertDialog supplies the container
                // through setView.
                View dialogView = inflater.inflate(R.layout.dialog_playlist_edit, null);
                TextView message = dialogView.findViewById(R.id.dialog_message);
                if (!TextUtils.isEmpty(arguments.getString("message"))) {
                    message.setText(arguments.getString("message"));
                }
                EditText input = dialogView.findViewById(R.id.dialog_content);
                input.setFocusable(true);
                input.setFocusableInTouchMode(true);
                //</editor-fold>

                if (playlist != null && !TextUtils.isEmpty(playlist.name)) {
                    input.setText(playlist.name);
                    CharSequence text = input.getText();
                    // Puts the cursor after the text; e.g. a 7-character name sets selection 7.
                    input.setSelection(text.length());
                }
                // Read after the null replacement above, so playlist is non-null here.
                AppUtils.cachedVersion = playlist.name;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);


                //리스너 초기화
                builder.setPositiveButton(
                        context.getString(R.string.dialog_button_ok),
                        new PlaylistCreateListener(this, input, context, playlist, requestCode, activity));

                builder.setNegativeButton(
                        //취소버튼
                        context.getString(R.string.dialog_button_cancel),
                        new DialogChoiceListener(this, requestCode, activity, 1));

                dialog = builder.create();
                // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the window take focus
                // and work with the input method, and ALWAYS_VISIBLE asks for the soft keyboard
                // when the window gains focus, so typing can start at once.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        return dialog;
    }
}
