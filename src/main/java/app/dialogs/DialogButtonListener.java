/*
 * DialogInterface click handler attached to AlertDialogFragment's builder buttons. It forwards the
 * click to the fragment's callback with the dialog id and activity. The callback is read at click
 * time, so one set after the dialog was built still receives the click.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int buttonType;
    public final AlertDialogFragment fragment;
    public final int dialogId;
    public final FragmentActivity activity;

    public DialogButtonListener(AlertDialogFragment alertDialogFragment, int n, FragmentActivity activity, int buttonType_) {
        this.buttonType = buttonType_;
        this.fragment = alertDialogFragment;
        this.dialogId = n;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DialogCallback callback;
        // The branch depends on buttonType from AlertDialogFragment (0 positive, 1 negative); the
        // which argument is not consulted.
        if (this.buttonType != 0) {
            callback = this.fragment.callback;
            if (callback != null) {
                callback.onPrimaryAction(this.dialogId, this.activity);
            }
        } else {
            callback = this.fragment.callback;
            if (callback != null) {
                callback.onNegativeAction(this.dialogId, this.activity);
            }
        }
    }
}
