/*
 * Non-cancellable fragment that shows a fixed layout in a ThemedDialog with a set style; it reads
 * nothing from its arguments.
 */
package app.dialogs;

import app.ui.BaseDialogFragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class LoadingDialogFragment extends BaseDialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = this.getActivity();
		this.setCancelable(false);
		Dialog dialog = new ThemedDialog(activity, 2131821107);
		dialog.setContentView(2131427460);
		return dialog;
	}
}
