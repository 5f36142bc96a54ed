/*
 * Runs one of three UI-thread actions chosen by kind, casting owner and view to the types that
 * action needs. The two-argument constructor leaves view null, so kind 16, which writes into view,
 * needs the four-argument form. Kind 17 dismisses the task's dialog before it resets and redraws
 * the playlist. Any kind other than 16 or 17 takes the default branch.
 */
package app.ui;

import android.app.Dialog;
import android.widget.TextView;

import app.bookmarks.TaskRunnable3;
import app.contentdetail.CategoryTextbookFragment;
import app.dialogs.MessageDialogFragment;
import app.playlist.HeaderButtonListener;
import app.playlist.PlaylistFragment;
import app.sales.Callback;

/**
 * Work posted to the UI thread, chosen by kind: 16 sets the category title, 17 ends the bookmark
 * selection after the loading dialog, 18 hands the regrouped bookmark list to the load's callback.
 */
public final class UiRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object view;

    public UiRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.view = null;
    }

    /**
     * The boolean is ignored; this form differs only by also storing view.
     */
    public UiRunnable(Object owner, Object view, int kind, boolean unused) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
                ((TextView) view).setText(((CategoryTextbookFragment) owner).categoryName);
                return;
            case 17: {
                TaskRunnable3 task = (TaskRunnable3) owner;
                HeaderButtonListener listener = (HeaderButtonListener) task.holder;
                Dialog dialog = ((MessageDialogFragment) task.source).getDialog();
                // getDialog returns null once no dialog exists, so onDismiss runs only while one
                // is still present.
                if (dialog != null) {
                    ((MessageDialogFragment) task.source).onDismiss(dialog);
                }
                PlaylistFragment fragment = listener.fragment;
                // The flag is cleared before the header is rebuilt and the list is notified, so
                // both see the reset adapter state.
                fragment.adapter.dirty = false;
                fragment.updateHeader(listener.headerLayout, listener.activity);
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            default:
                ((Callback) ((TaskRunnable3) owner).target).onResult(true);
        }
    }
}
