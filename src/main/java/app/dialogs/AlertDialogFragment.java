/*
 * Builds a configurable AlertDialog fragment from arguments that newInstance stores in a Bundle,
 * so the settings survive fragment recreation. onCreateDialog reads them back and adds only the
 * title, message and buttons that were supplied. It wires the builder buttons to
 * DialogButtonListener, and once the dialog is shown, CancellableShowListener replaces the
 * positive button's handling. A non-cancellable dialog is locked on both the fragment and the
 * dialog.
 */
package app.dialogs;

import android.view.WindowManager;
import app.ui.BaseDialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class AlertDialogFragment extends BaseDialogFragment {
	/**
	 * The transparent flag is always stored as false here, so instances made through this factory
	 * skip the window-flag branch in onCreateDialog.
	 */
	public static AlertDialogFragment newInstance(int id, String title, String message, String buttonPositive, String buttonNegative, boolean cancellable) {
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putString("title", title);
		args.putString("message", message);
		args.putString("button_positive", buttonPositive);
		args.putString("button_negative", buttonNegative);
		args.putBoolean("transparent", false);
		args.putBoolean("cancellable", cancellable);
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = this.getActivity();
		if (activity == null) {
			// Returning null when detached or lacking arguments leaves the fragment with no dialog
			// to show.
			return null;
		}
		Bundle args = this.getArguments();
		if (args == null) {
			return null;
		}
		// -1 marks a dialog id that was never set.
		int id = args.getInt("id", -1);
		boolean transparent = args.getBoolean("transparent");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (args.getString("title") != null) {
			builder.setTitle(args.getString("title"));
		}
		if (args.getString("message") != null) {
			builder.setMessage(args.getString("message"));
		}
		if (args.getString("button_positive") != null) {
			// The last argument tells DialogButtonListener which button it serves: 0 for positive,
			// 1 for negative.
			builder.setPositiveButton(args.getString("button_positive"), new DialogButtonListener(this, id, activity, 0));
		}
		if (args.getString("button_negative") != null) {
			builder.setNegativeButton(args.getString("button_negative"), new DialogButtonListener(this, id, activity, 1));
		}
		AlertDialog dialog = builder.create();
		// The listener runs after the dialog is shown, because AlertDialog.getButton only returns
		// the button views once the dialog is showing.
		dialog.setOnShowListener(new CancellableShowListener(id, this, dialog, args, activity));
		if (transparent) {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		// DialogFragment applies the fragment's own cancelable setting to its dialog, so the
		// fragment flag is set together with the dialog flags.
		if (!args.getBoolean("cancellable")) {
			this.setCancelable(false);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}
}
