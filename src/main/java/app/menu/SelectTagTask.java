/*
 * Runnable that sets a playlist's name from a cached AppUtils value, then shows a playlist edit
 * dialog under one of two tags, chosen by mode. Mode 0 uses cachedVersion and the tag ending DUB,
 * and logs an event. Other modes use cachedLabel and the tag ending EMP, without logging.
 */
package app.menu;

import app.base.AppUtils;
import app.dialogs.PlaylistEditDialog;
import app.model.Playlist;

import com.google.android.gms.internal.measurement.F1_2;

public final class SelectTagTask implements Runnable {
    public final int mode;
    public final PlaylistFragment2 fragment;
    public final Playlist playlist;
    public final PlaylistEditDialog dialog;

    public SelectTagTask(PlaylistFragment2 target, Playlist playlist, PlaylistEditDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = target;
        this.playlist = playlist;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The name takes whatever value is cached when the task runs, not the value cached
                // when it was constructed.
                playlist.name = AppUtils.cachedVersion;
                AppUtils.showDialog(fragment.getFragmentManager(), "DIALOG_UTILS_SELECT_TAG_DUB", dialog);
                F1_2.s(fragment.appContext).v(fragment.appContext.getString(2131755206), "event_a_25");
                break;
            default:
                playlist.name = AppUtils.cachedLabel;
                AppUtils.showDialog(fragment.getFragmentManager(), "DIALOG_UTILS_SELECT_TAG_EMP", dialog);
                break;
        }
    }
}
