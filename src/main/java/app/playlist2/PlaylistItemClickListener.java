/*
 * Handles taps on playlist rows: in selection mode it flips the row's check mark, writes it back
 * to the adapter and enables the header's right button only while at least one row is checked;
 * otherwise it starts playback from the tapped row unless that row is marked unplayable.
 */
package app.playlist2;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.List;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    public final PlaylistFragment fragment;
    public final MainActivity activity;

    public PlaylistItemClickListener(PlaylistFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Song entry;
        // The value passed on is the inverse of what u0_2.u returns for the fragment's context.
        boolean isEditing = true;
        PlaylistFragment fragment = this.fragment;
        PlaylistAdapter playlistAdapter = fragment.adapter;
        if (playlistAdapter != null) {
            entry = playlistAdapter.getEntry(position);
            if (entry != null) {
                if (u0_2.u(fragment.context)) {
                    isEditing = false;
                }
                u0_2.B0(fragment.context, isEditing);
                u0_2.y0(fragment.context, "music");
                PlaylistAdapter playlistAdapter2 = fragment.adapter;
                if (playlistAdapter2.selecting) {
                    // The entry's checked flag is flipped and the entry is written back at the
                    // same position so the adapter shows the change.
                    entry.checked ^= true;
                    playlistAdapter2.replaceEntry(position, entry);
                    HeaderLayout headerLayout = activity.getHeaderLayout();
                    PlaylistAdapter playlistAdapter3 = fragment.adapter;
                    if (playlistAdapter3 != null) {
                        List list = playlistAdapter3.items;
                        if (list != null && list.size() > 0) {
                            List list2 = fragment.adapter.items;
                            // Counts checked rows across the whole list; with 2 of 5 checked the
                            // button is enabled, and unchecking the last one disables it.
                            int checkedCount = 0;
                            for (int i = 0; i < list2.size(); i++) {
                                if (((Song) list2.get(i)).checked) {
                                    checkedCount++;
                                }
                            }
                            headerLayout.setRightButtonEnabled(checkedCount > 0);
                        }
                    }
                    fragment.updateButtons();
                    return;
                }
                // A genre of "playImpossible" marks rows that must not play, so the tap is
                // ignored.
                if (!TextUtils.isEmpty(entry.genre) && entry.genre.equals("playImpossible")) {
                    return;
                }
                // The whole item list and the tapped index are passed, so playback covers the list
                // starting at that row.
                activity.playFromList(0, -1L, fragment.adapter.items, position, true);
            }
        }
    }
}
