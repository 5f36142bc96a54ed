/*
 * Bridges progress and refresh events to the main activity's UI: accept advances the download
 * progress bar by each update's increment, and run asks the music tab's current fragment to
 * refresh.
 */
package app.billing.sync;

import android.widget.ProgressBar;

import app.functions.ValueConsumer;
import app.playlist2.MusicTabsFragment;
import app.playlist2.Task;
import app.progress.ProgressUpdate;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class DownloadProgressListener implements ValueConsumer, Task
{
    public final MainActivity activity;

    public DownloadProgressListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Object o) {
        final ProgressUpdate progress = (ProgressUpdate)o;
        // The bar may be missing from the current layout, and a null lookup makes the update do
        // nothing.
        final ProgressBar progressBar = (ProgressBar)this.activity.findViewById(R.id.dl_progress);
        if (progressBar != null) {
            progressBar.setMax(progress.max);
            // Progress accumulates, so a bar at 30 with an increment of 10 shows 40, while max is
            // replaced by each update's value.
            progressBar.setProgress(progressBar.getProgress() + progress.increment);
        }
    }

    @Override
    public void run() {
        // The cast assumes the current tab shows a MusicTabsFragment; a null fragment is skipped
        // below.
        final MusicTabsFragment musicTabsFragment = (MusicTabsFragment)this.activity.getCurrentTabFragment().getCurrentFragment();
        if (musicTabsFragment != null) {
            musicTabsFragment.postToUi(0);
        }
    }
}
