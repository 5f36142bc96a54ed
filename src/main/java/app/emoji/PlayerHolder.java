package app.emoji;

import app.playlist2.MusicSelection;
import app.playlist2.PlaylistSelection;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;

/**
 * One holder for several small roles, chosen by kind: 20 is the music list's header helper, which
 * h() brings up to date after the selection changed (its right button is enabled only while songs
 * are selected); 3 is posted by DispatchTask 0 for the work initializer, a stand-in, so it runs
 * nothing; editText is the editor that ContentCommitConnection hands committed content to.
 */
public final class PlayerHolder implements Runnable {
    public final int kind;
    public final Object target;
    public Object editText;

    public PlayerHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void h() {
        if (this.kind == 20) {
            ((HeaderLayout) this.target).setRightButtonEnabled(!PlaylistSelection.selected.isEmpty() || !MusicSelection.selectedTracks.isEmpty());
        }
    }

    @Override
    public final void run() {
    }
}
