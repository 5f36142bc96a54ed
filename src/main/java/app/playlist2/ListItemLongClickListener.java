/*
 * Shows confirmation dialog 301 when a row inside an opened list is long-pressed. The pressed song
 * is first stored in fragment.pending, and its title is used in the dialog message.
 */
package app.playlist2;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;

import com.google.android.gms.internal.measurement.F1_2;

public final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final FragmentManager dialogHost;
    public final MusicListFragment fragment;

    public ListItemLongClickListener(MusicListFragment fragment, FragmentManager dialogHost) {
        this.fragment = fragment;
        this.dialogHost = dialogHost;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        FragmentManager dialogHost = this.dialogHost;
        MusicListFragment fragment = this.fragment;
        try {
            // Returns false, leaving the long press unconsumed, in three cases: there is no
            // adapter, the list is at the top level outside mode 3, or the row has no song.
            // pending is assigned even when the entry is null, which overwrites any earlier value.
            if (fragment.adapter == null
                    || fragment.musicMode != 3 && fragment.mediaId == -1L
                    || (fragment.pending = fragment.adapter.getEntry(position)) == null) {
                return false;
            }
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(301, fragment.context.getString(2131755049), fragment.pending.title + fragment.context.getString(2131755050), fragment.context.getString(2131755679), fragment.context.getString(2131755411), true);
            AppUtils.showDialog(dialogHost, "DIALOG_UTILS_TAG", dialog);
            F1_2.s(fragment.context).v(fragment.context.getString(2131755206), "event_a_27");
        }
        catch (NullPointerException e) {
        }
        // true is returned even after a swallowed NullPointerException, so the long press always
        // counts as handled once it gets past the checks.
        return true;
    }
}
