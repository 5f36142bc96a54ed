package app.lesson;

import android.view.View;
import android.widget.AdapterView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.menu.TaskRunnable;
import app.model.TrackData;

/**
 * A long press on a track offers the playlists to add it to (menu TaskRunnable kind 14), read on a
 * single-thread executor that case 14 shuts down.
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
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable(this.fragment.getFragmentManager(), track, executor, this, 14));
        return true;
    }
}
