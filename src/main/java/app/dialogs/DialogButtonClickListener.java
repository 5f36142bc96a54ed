/*
 * View click handler that CancellableShowListener installs on an AlertDialog's positive button. It
 * notifies the fragment's callback, then decides from the arguments whether the dialog closes.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final AlertDialogFragment fragment;
    public final int dialogId;
    public final FragmentActivity activity;
    public final Bundle arguments;
    public final AlertDialog dialog;

    public DialogButtonClickListener(int n, AlertDialogFragment alertDialogFragment, AlertDialog alertDialog, Bundle arguments, FragmentActivity activity) {
        this.fragment = alertDialogFragment;
        this.dialogId = n;
        this.activity = activity;
        this.arguments = arguments;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
    	// The callback is read at click time and is optional; with none set, the click only does
    	// the dismissal check below.
    	DialogCallback callback = this.fragment.callback;
	    if (callback != null) {
	        callback.onNegativeAction(this.dialogId, this.activity);
	    }

	    // The dialog closes only when its arguments mark it cancellable, so a non-cancellable
	    // dialog stays open after the tap.
	    if (this.arguments.getBoolean("cancellable")) {
	        this.fragment.onDismiss(this.dialog);
	    }
    }
}
