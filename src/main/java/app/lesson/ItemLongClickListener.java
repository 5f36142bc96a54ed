package app.lesson;

import android.view.View;
import android.widget.AdapterView;

import app.menu.TaskRunnable;
import app.model.TrackData;

/**
 * A long press on a track offers the playlists to add it to (menu TaskRunnable kind 14), read on a
 * new thread.
 */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final TrackListFragment fragment;

    public ItemLongClickListener(TrackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ItemListAdapter adapter = this.fragment.adapter;
        TrackData track = adapter == null ? null : adapter.getEntry(position);
        if (track == null) {
            return false;
        }
        new Thread(new TaskRunnable(this.fragment.getFragmentManager(), track, null, this, 14)).start();
        return true;
    }
}
