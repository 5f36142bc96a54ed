/*
 * Forwards a list tap from MessageDialog to its callback, calling onItemAction and then
 * onItemResult, and dismisses the owner whether or not a callback is set.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public final class ListItemClickListener implements DialogInterface.OnClickListener {

    public final MessageDialog owner;
    public final int position;
    public final FragmentActivity activity;

    public final Bundle arguments;


    public ListItemClickListener(MessageDialog owner, int position, FragmentActivity activity, Bundle arguments) {
        this.owner = owner;
        this.position = position;
        this.activity = activity;
        this.arguments = arguments;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            final MessageDialog messageDialog = owner;
            final DialogCallback callback = messageDialog.callback;
            final int position = this.position;
            final int requestCode = which;
            final FragmentActivity activity = this.activity;
            // The stored position is the dialog's request id from MessageDialog and which is the
            // tapped index, so both callbacks get (id, index); e.g. id 3 and the second row give
            // (3, 1).
            callback.onItemAction(position, requestCode, activity);
            messageDialog.callback.onItemResult(position, requestCode, this.arguments);
        }
        owner.onDismiss(dialog);
    }
}
