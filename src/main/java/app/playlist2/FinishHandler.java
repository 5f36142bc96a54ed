package app.playlist2;

import app.contentdetail.PriorityThread;
import app.report.BackgroundTask;
import app.sales.Callback;

/**
 * Follow-up of the playlist screen. Kinds 0 (selection left), 1 (selection entered), 2 (songs added
 * to the favourites), 4 (refresh) and 5 (resume) reload the list in the background; kind 3 runs
 * when that load is done and updates the button and the rows.
 */
public final class FinishHandler implements Callback, Task {
    public final PlaylistFragment fragment;
    public final int kind;

    public FinishHandler(PlaylistFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean result) {
        if (kind == 3) {
            fragment.updateButtons();
            return;
        }
        run();
    }

    @Override
    public void run() {
        fragment.playlist = new PriorityThread(new BackgroundTask(fragment, new FinishHandler(fragment, 3)), 8);
        fragment.playlist.start();
    }
}
