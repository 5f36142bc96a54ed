/*
 * Dialog button listener that forwards a click to the owning MessageDialog's onDismiss with the
 * dialog interface. The clicked button index is ignored.
 */
package app.lesson;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener{
    public final CategoryFragment.MessageDialog dialog;

    public DismissClickListener(CategoryFragment.MessageDialog messageDialog) {
        this.dialog = messageDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.onDismiss(dialogInterface);
    }
}
