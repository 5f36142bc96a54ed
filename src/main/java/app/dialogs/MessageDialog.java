/*
 * Shows a list-style AlertDialog from the arguments Bundle: an optional title, the message strings
 * as tappable rows, and optional positive and negative buttons. Row taps go to
 * ListItemClickListener and button presses to ButtonClickListener, both of which call this
 * fragment's callback and then its onDismiss.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import app.ui.BaseDialogFragment;

import jp.co.pelrono.gogakuplayer.R;

public class MessageDialog extends BaseDialogFragment {

    public static MessageDialog newInstance(int id, String title, String[] message, String buttonNegative) {
        MessageDialog fragment = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        args.putStringArray("message", message);
        // Always null here, so dialogs made through newInstance show no positive button.
        args.putString("button_positive", null);
        args.putString("button_negative", buttonNegative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = null;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle arguments = getArguments();

            if (arguments != null) {
                // -1 when the Bundle holds no id.
                int requestCode = arguments.getInt("id", -1);
                String[] messages = arguments.getStringArray("message");

                // A null or empty message array leaves dialog null, and that null is returned; the
                // same happens without an activity or arguments.
                if (messages != null && messages.length != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    if (arguments.getString("title") != null) {
                        builder.setTitle(arguments.getString("title"));
                    }

                    ListItemClickListener listener = new ListItemClickListener(this, requestCode, activity, arguments);
                    // A single message uses an ArrayAdapter with the dialog_alert_message row
                    // layout; two or more use setItems and the builder's own row layout.
                    if (messages.length == 1) {
                        ArrayAdapter<String> adapter = new ArrayAdapter(activity, R.layout.dialog_alert_message);
                        adapter.addAll(messages);
                        builder.setAdapter(adapter, listener);
                    } else {
                        builder.setItems(messages, listener);
                    }

                    if (arguments.getString("button_positive") != null) {
                        // Mode 0 routes this button to onNegativeAction and mode 1 routes the
                        // negative button to onPrimaryAction, per ButtonClickListener.
                        builder.setPositiveButton(arguments.getString("button_positive"), new ButtonClickListener(this, requestCode, activity, 0));
                    }
                    if (arguments.getString("button_negative") != null) {
                        builder.setNegativeButton(arguments.getString("button_negative"), new ButtonClickListener(this, requestCode, activity, 1));
                    }
                    dialog = builder.create();
                }
            }
        }
        return dialog;
    }
}
