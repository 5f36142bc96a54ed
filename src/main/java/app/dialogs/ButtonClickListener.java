/*
 * Turns a dialog button press into a DialogCallback call on the owning MessageDialog and then
 * dismisses through that owner; the int mode picks which callback method runs.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class ButtonClickListener implements DialogInterface.OnClickListener {

    //<editor-fold desc="완료, 취소버튼 리스너">
    public final int mode;
    public final MessageDialog owner;
    public final int requestCode;
    public final FragmentActivity activity;

    public ButtonClickListener( MessageDialog owner, int requestCode, FragmentActivity activity, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 calls onNegativeAction and any other value calls onPrimaryAction; MessageDialog
        // builds its positive button with 0 and its negative button with 1. A null callback skips
        // the call, but onDismiss still runs.
        switch (this.mode) {
            case 0:
                if (owner.callback != null) {
                    owner.callback.onNegativeAction(this.requestCode, this.activity);
                }
                owner.onDismiss(dialog);
                break;

            default:
                if (owner.callback != null) {
                    owner.callback.onPrimaryAction(this.requestCode, this.activity);
                }
                owner.onDismiss(dialog);
                break;
        }
    }
    //</editor-fold>
}
