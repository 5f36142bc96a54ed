/*
 * Handles the cancel button of the two playlist name dialogs, calling the owner's callback and
 * then its onDismiss.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.base.AppUtils;
import app.ui.BaseDialogFragment;
import app.menu.PlaylistFragment2;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final BaseDialogFragment target;
    public final int requestCode;
    public final FragmentActivity activity;

    public DialogChoiceListener(BaseDialogFragment owner, int requestCode, FragmentActivity activity, int mode) {
        this.mode = mode;
        this.target = owner;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

       // Mode 0 expects a PlaylistRenameDialog target and any other mode a PlaylistEditDialog; the
       // cast throws ClassCastException if the owner is the other type. PlaylistRenameDialog
       // passes 0 and PlaylistEditDialog passes 1.
       switch (this.mode){
           case 0:
               PlaylistRenameDialog playlistRenameDialog = (PlaylistRenameDialog) target;
               if (playlistRenameDialog.callback != null) {
                   playlistRenameDialog.callback.onPrimaryAction(requestCode, activity);
               }
               playlistRenameDialog.onDismiss(dialog);
               break;

           default:
               PlaylistEditDialog playlistEditDialog = (PlaylistEditDialog) target;
               if (playlistEditDialog.callback != null) {
                   // Before the callback runs, this path resets PlaylistFragment2.pendingRefresh
                   // and both AppUtils cached values, including cachedVersion that
                   // PlaylistEditDialog set to the playlist name; with no callback these stay
                   // untouched.
                   PlaylistFragment2.pendingRefresh = false;
                   AppUtils.cachedLabel = null;
                   AppUtils.cachedVersion = null;
                   playlistEditDialog.callback.onPrimaryAction(requestCode, activity);
               }
               playlistEditDialog.onDismiss(dialog);
               break;

       }

    }
}
