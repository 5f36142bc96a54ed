package app.billing.sync;

import app.menu.TaskRunnable;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * START_LIB_DOWNLOAD: downloads one content into the library (menu TaskRunnable kind 13) on a new
 * thread. With openLibrary the library list of categoryId opens afterwards.
 */
public final class LibDownloadAction {
    public String categoryId;
    public String contentId;
    public boolean openLibrary;

    public final void execute(MainActivity activity) {
        new Thread(new TaskRunnable(this, activity.context, activity.getSupportFragmentManager(), activity, 13)).start();
    }
}
