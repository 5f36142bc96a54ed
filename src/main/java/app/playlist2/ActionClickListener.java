package app.playlist2;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;

import app.base.BaseFragment;
import app.dialogs.PlaylistRenameDialog;
import app.base.AppUtils;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * One listener for two click actions, chosen by mode. Target and payload are cast by mode: mode 0
 * needs a PlaylistFragment and a HeaderLayout, and any other mode needs a MusicListFragment and an
 * FragmentManager.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseFragment target;
    public final Object payload;
    public final MainActivity activity;

    public ActionClickListener(final BaseFragment target, final Object payload, final MainActivity activity, final int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                PlaylistFragment fragment = (PlaylistFragment) this.target;
                HeaderLayout headerLayout = (HeaderLayout) this.payload;
                headerLayout.setRightButtonEnabled(true);
                // The current navigation fragment must be a MusicTabsFragment or null for this cast
                // to succeed.
                MusicTabsFragment tabFragment = (MusicTabsFragment) this.activity.getCurrentTabFragment().getCurrentFragment();
                if (tabFragment != null) {
                    tabFragment.postToUi(0);
                }
                fragment.exitEditMode();
                break;
            }
            default: {
                MusicListFragment fragment = (MusicListFragment) this.target;
                FragmentManager manager = (FragmentManager) this.payload;
                long playlistId = fragment.mediaId;
                // A playlistId of -1 means no playlist is chosen yet. In that case the select
                // dialog is shown and add mode is not entered.
                if (playlistId == -1L) {
                    AppUtils.showDialog(manager, "DIALOG_UTILS_SELECT_TAG", PlaylistRenameDialog.newInstance(0L, fragment.context.getString(2131755468), true));
                    F1_2.s(fragment.context)
                            .v(fragment.context.getString(2131755099),
                            "\u30df\u30e5\u30fc\u30b8\u30c3\u30af\u306b\u30d7\u30ec\u30a4\u30ea\u30b9\u30c8\u306e\u8ffd\u52a0");
                } else {
                    // These static flags switch MusicSelection to adding tracks into
                    // selectionTarget before moving to tab 1.
                    MusicSelection.syncing = false;
                    MusicSelection.dirty = true;
                    MusicSelection.selectionTarget = playlistId;
                    MusicTabsFragment tabFragment = (MusicTabsFragment) this.activity.getCurrentTabFragment().getCurrentFragment();
                    if (tabFragment != null) {
                        tabFragment.postToUi(1);
                    }
                    F1_2.s(fragment.context)
                            .v(fragment.context.getString(2131755099),
                            "\u30c8\u30e9\u30c3\u30af\u3092\u30d7\u30e9\u30a4\u30ea\u30b9\u30c8\u306e\u8ffd\u52a0");
                }
                break;
            }
        }
    }
}
