/*
 * Routes a tap on a music list row. In musicMode 4, while a selection is loaded or syncing, the
 * tap only toggles the song's checked mark and refreshes the header. Otherwise, a tap at the top
 * level (mediaId -1, outside mode 3) drills into the song's album by storing its albumKey and
 * title and reloading. A tap inside a list starts playback from that row unless a playlist edit or
 * a selection is pending.
 */
package app.playlist2;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final MainActivity mainActivity;
    public final MusicListFragment fragment;

    public ListItemClickListener(MusicListFragment fragment, MainActivity activity, MainActivity mainActivity) {
        this.fragment = fragment;
        this.activity = activity;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Activity activity = this.activity;
        MainActivity mainActivity = this.mainActivity;
        MusicListFragment fragment = this.fragment;
        if (fragment.musicMode == 4) {
            Song song = fragment.adapter.getEntry(position);
            if (song == null) {
                return;
            }
            long mediaId = fragment.mediaId;
            // mediaId is copied to lastId only while syncing, and the top-level value -1 is never
            // stored.
            if (mediaId != -1L && MusicSelection.syncing) {
                MusicSelection.lastId = mediaId;
            }
            // When neither flag is set, control falls through to the normal open-or-play handling
            // below.
            if (MusicSelection.loaded || MusicSelection.syncing) {
                song.checked = !song.checked;
                fragment.adapter.replaceEntry(position, song);
                fragment.updateHeader();
                return;
            }
        }
        // Any NullPointerException in this block, such as one from a null context or items list,
        // is swallowed, and the tap then does nothing.
        try {
            if (fragment.adapter != null) {
                Song song2 = fragment.adapter.getEntry(position);
                if (song2 != null) {
                    u0_2.y0(fragment.context, "music");
                    // Drill-in example: with mediaId -1 and a song whose albumKey is 42, mediaId
                    // becomes 42. loadAsync then reloads with RefreshCallback2 index 4, which in
                    // mode 4 calls reload again.
                    if (fragment.musicMode != 3 && fragment.mediaId == -1L) {
                        long albumKey = fragment.mediaId = song2.albumKey;
                        if (fragment.musicMode == 4) {
                            MusicSelection.lastId = albumKey;
                        }
                        fragment.parentText = song2.title;
                        fragment.loadAsync(new RefreshCallback2(fragment, 4));
                        return;
                    }
                    F1_2.s(fragment.context).A(activity, "View_ミュージックプレーヤー", MusicListFragment.class);
                    if (!PlaylistSelection.editing && !MusicSelection.dirty && !MusicSelection.loaded) {
                        u0_2.B0(fragment.context, false);
                        // position indexes fragment.adapter.items, the same list that is passed,
                        // so playback starts at the tapped row.
                        mainActivity.playFromList(fragment.musicMode, fragment.mediaId, fragment.adapter.items, position, true);
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }
}
