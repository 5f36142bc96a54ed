/*
 * Runs one of several small UI actions on whatever object it was built with, chosen by kind. Kind
 * 0 clears a BusyListener's busy state, kind 1 marks the activity logged out and removes a dialog,
 * and kind 2 and every other value wire click listeners onto a playlist row. The payload is cast
 * without checks, so a payload whose type does not match its kind fails with ClassCastException
 * inside run.
 */
package app.account;

import androidx.fragment.app.FragmentManager;

import app.bookmarks.BackgroundTask;
import app.dialogs.MessageDialogFragment;
import app.menu.TaskRunnable;
import app.playlist2.PlaylistItemViewHolder;
import app.playlist2.Song;
import app.settings.ClickActionListener;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; 0 and 1 are special, anything else falls to the playlist-row
     * wiring.
     */
    public final int kind;
    public final Object payload;

    public DispatchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            // Payload must be a BusyListener; the busy flag is turned off.
            case 0:
                ((BusyListener)this.payload).setBusy(false);
                return;
            // Marks the MainActivity as logged out, sets the busy state and shows the dialog.
            // BackgroundTask fields are reused here: second is the activity, third the
            // FragmentManager, fourth the dialog and fifth the listener.
            case 1: {
                BackgroundTask task = (BackgroundTask)this.payload;
                MainActivity context = (MainActivity)task.second;
                context.loggedOut = true;

                BusyListener cb = (BusyListener)task.fifth;

                cb.setBusy(true);
                app.base.AppUtils.removeFragment((FragmentManager)task.third, (MessageDialogFragment)task.fourth);

                return;
            }
            // Payload is a TaskRunnable whose holder is the click listener, payload the row's view
            // holder and context the Song. Example: a song with a non-null albumKey gets the
            // listener on its overlay only; with a null albumKey both container and overlay get
            // it.
            case 2:
                TaskRunnable tr2 = (TaskRunnable) this.payload;
                ClickActionListener listener2 = (ClickActionListener) tr2.holder;
                PlaylistItemViewHolder viewHolder2 = (PlaylistItemViewHolder) tr2.payload;

                if (((Song)tr2.context).albumKey == null) {
                    viewHolder2.container.setOnClickListener(listener2);
                }

                viewHolder2.overlay.setOnClickListener(listener2);
                return;
            // Identical to case 2, so any kind other than 0 or 1 behaves like kind 2.
            default:
                TaskRunnable tr3 = (TaskRunnable) this.payload;
                ClickActionListener listener3 = (ClickActionListener) tr3.holder;
                PlaylistItemViewHolder viewHolder3 = (PlaylistItemViewHolder) tr3.payload;

                if (((Song)tr3.context).albumKey == null) {
                    viewHolder3.container.setOnClickListener(listener3);
                }

                viewHolder3.overlay.setOnClickListener(listener3);
                return;
        }
    }
}
