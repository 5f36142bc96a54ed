/*
 * Builds an AlertDialog with a text field for a playlist name, prefilled by reading the name
 * column of the row whose id matches the playlist_id argument. OK goes to PlaylistSaveListener,
 * which gets the id and the create flag, and Cancel to DialogChoiceListener mode 0. The executor
 * and progressDialog fields are written by PlaylistSaveListener, which treats a live executor as a
 * reason to ignore repeat OK taps.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.database.ContentsDatabase;
import app.database.GogakuDatabaseHelper;
import app.ui.BaseDialogFragment;
import app.indicator.DatabaseHandle;

import java.util.concurrent.ExecutorService;

import jp.co.pelrono.gogakuplayer.R;

public class PlaylistRenameDialog extends BaseDialogFragment {
    public ExecutorService executor;
    public MessageDialogFragment progressDialog;


    public static PlaylistRenameDialog newInstance(long playlistId, String title, boolean createMode) {

        PlaylistRenameDialog instance = new PlaylistRenameDialog();

        Bundle arguments = new Bundle();
        // Every instance gets request id 701, which callbacks receive as requestCode.
        arguments.putInt("id", 701);
        arguments.putString("message", title);
        arguments.putLong("playlist_id", playlistId);
        arguments.putBoolean("playlist_create", createMode);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        //컴포넌트 초기화
        android.app.Dialog dialog = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {

            Context context = activity.getApplicationContext();

            Bundle arguments = getArguments();
            if (arguments != null) {

                int requestCode = arguments.getInt("id", -1);
                // 0L when no playlist_id was stored; boxed to Long here and passed as such to
                // PlaylistSaveListener.
                Long playlistId = arguments.getLong("playlist_id", 0L);

                boolean createMode = arguments.getBoolean("playlist_create", false);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_playlist_edit, null);
                TextView message = dialogView.findViewById(R.id.dialog_message);
                if (!TextUtils.isEmpty(arguments.getString("message"))) {
                    message.setText(arguments.getString("message"));
                }
                EditText input = dialogView.findViewById(R.id.dialog_content);
                input.setFocusable(true);
                input.setFocusableInTouchMode(true);

                // 플레이리스트 이름 지정하는 부분
                String playlistName = "";
                DatabaseHandle playlistDatabase = ContentsDatabase.getMusicPlaylistDatabase(context);
                // The id is bound as a string argument to the "id = ?" selection, so it is not
                // spliced into the SQL text.
                String[] selectionArgs = new String[]{String.valueOf(playlistId)};
                Cursor cursor = null;
                try {
                    cursor = GogakuDatabaseHelper.readableDb(playlistDatabase.context)
                            .query(playlistDatabase.tableName, null, "id = ?", selectionArgs, null, null, null);
                    // If several rows match, the last one's name wins; if none match, playlistName
                    // stays empty and the field is left blank.
                    while (cursor.moveToNext()) {
                        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("name");
                        playlistName = cursor.getString(columnIndexOrThrow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the cursor is released on both paths; cursor stays null
                    // when the query itself throws.
                    if (cursor != null) cursor.close();
                }

                // Cursor.getString can return null for a NULL column, hence the null check before
                // setText.
                if (playlistName != null && !TextUtils.isEmpty(playlistName)) {
                    input.setText(playlistName);
                    CharSequence text = input.getText();
                    // Cursor placed after the prefilled text.
                    input.setSelection(text.length());
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);

                //리스너 초기화
                //<editor-fold desc="완료, 취소버튼 리스너">
                builder.setPositiveButton(
                        context.getString(R.string.dialog_button_ok),
                        new PlaylistSaveListener(this, input, context, playlistId, createMode, requestCode, activity));

                builder.setNegativeButton(
                        //취소버튼
                        context.getString(R.string.dialog_button_cancel),
                        new DialogChoiceListener(this, requestCode, activity, 0));

                //</editor-fold>

                dialog = builder.create();
                Window dialogWindow = dialog.getWindow();
                // As in PlaylistEditDialog, clearing these flags lets the window take focus and
                // work with the input method, and ALWAYS_VISIBLE asks for the soft keyboard on
                // focus.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        return dialog;
    }
}
