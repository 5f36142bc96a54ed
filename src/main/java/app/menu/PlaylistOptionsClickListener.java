/*
 * Opens the options dialog for one playlist row. On a click it resolves the playlist at the
 * position captured when the row was bound, builds a MessageDialog with request code 702 and two
 * choices, puts the playlist into the dialog's arguments, and shows it through the host's fragment
 * manager.
 */
package app.menu;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.ContentsLoader;
import app.base.AppUtils;
import app.dialogs.MessageDialog;
import app.base.BaseFragment;
import app.model.Playlist;

import com.google.android.gms.internal.measurement.F1_2;

public final class PlaylistOptionsClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final int position;

    public PlaylistOptionsClickListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ContentsLoader host = adapter.host;
        // Without a host, the click does nothing.
        if (host == null) {
            return;
        }
        BaseFragment fragment = (PlaylistFragment2)host.fragment;
        // The playlist is read through host.adapter rather than through this listener's adapter,
        // and a missing row ends the click.
        Playlist playlist = ((PlaylistAdapter)host.adapter).getPlaylistAt(position);
        if (playlist == null) {
            return;
        }

        boolean active = PlaylistFragment2.suppressUpdates;
        Fragment dialog2 = MessageDialog.newInstance(702, fragment.context.getString(2131755472), new String[] {
                fragment.context.getString(2131755479),
                fragment.context.getString(2131755473)
        }, fragment.context.getString(2131755109));

        F1_2.s(fragment.context).v(fragment.context.getString(2131755206), "event_a_22");
        Bundle args2 = dialog2.getArguments();
        // The playlist travels in the dialog's arguments under the key "playlist", and the
        // arguments are then set back on the dialog.
        args2.putSerializable("playlist", playlist);
        dialog2.setArguments(args2);
        FragmentManager manager = (FragmentManager)host.manager;
        String tag = "DIALOG_UTILS_SELECT_TAG";
        AppUtils.showDialog(manager, tag, dialog2);
    }
}
