/*
 * Show listener that, once the AlertDialog is visible, gives the positive button a
 * DialogButtonClickListener. That listener carries the same dialog id, fragment, dialog, arguments
 * and activity.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public final class CancellableShowListener implements DialogInterface.OnShowListener {
    public final AlertDialogFragment fragment;
    public final AlertDialog dialog;
    public final int dialogId;
    public final FragmentActivity activity;
    public final Bundle arguments;

    public CancellableShowListener(int n, AlertDialogFragment alertDialogFragment, AlertDialog alertDialog, Bundle arguments, FragmentActivity activity) {
        this.fragment = alertDialogFragment;
        this.dialog = alertDialog;
        this.dialogId = n;
        this.activity = activity;
        this.arguments = arguments;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // -1 is DialogInterface.BUTTON_POSITIVE. A View click listener set here replaces the
        // builder's handler, which would otherwise dismiss the dialog after every click.
        this.dialog.getButton(-1).setOnClickListener(new DialogButtonClickListener(
            this.dialogId,
            this.fragment,
            this.dialog,
            this.arguments,
            this.activity
        ));
    }
}
