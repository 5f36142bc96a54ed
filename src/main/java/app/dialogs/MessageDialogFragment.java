/*
 * Non-cancellable progress fragment whose message newInstance keeps in its arguments. With a
 * message it shows a spinner ProgressDialog; without one it falls back to a ThemedDialog with a
 * fixed layout.
 */
package app.dialogs;

import app.ui.BaseDialogFragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class MessageDialogFragment extends BaseDialogFragment {
	public static MessageDialogFragment newInstance(String message) {
		Bundle args = new Bundle();
		args.putString("message", message);
		MessageDialogFragment fragment = new MessageDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = this.getActivity();
		if (activity == null) {
			return null;
		}
		Bundle args = this.getArguments();
		if (args == null) {
			return null;
		}
		this.setCancelable(false);
		if (args.getString("message") != null) {
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage(args.getString("message"));
			// Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner rather than a bar.
			dialog.setProgressStyle(0);
			return dialog;
		}
		Dialog dialog = new ThemedDialog(activity, 2131821107);
		dialog.setContentView(2131427364);
		return dialog;
	}
}
