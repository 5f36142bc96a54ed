/*
 * Runnable with two unrelated jobs chosen by the constructor. The mode-0 constructor, used by
 * PlayerServiceConnection, looks up the content's version, copies files in the background and then
 * shuts down the executor it runs on. The mode-1 constructor assigns transition names to pairs of
 * views from parallel lists. Fields are typed loosely (Serializable, Object) so both modes can
 * share them, and run casts them according to mode.
 */
package app.bookmarks;

import androidx.core.view.ViewCompat;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import app.base.AppUtils;
import app.database.ContentsDatabase;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class TransitionRunnable implements Runnable {

    public TransitionRunnable(int count, ArrayList srcViews, ArrayList stagedRefs, ArrayList destViews, ArrayList nameRefs) {
        // Mode 1 stores destViews in executor and nameRefs in owner, and run reads them back from
        // those fields. All four lists must have at least count entries.
        this.mode = 1;
        this.count = count;
        this.views = srcViews;
        this.items = stagedRefs;
        this.executor = destViews;
        this.owner = nameRefs;
    }

    public final int mode;
    public final int count;
    public final ArrayList views;
    public final Serializable items;
    public final Object executor;
    public final Object owner;

    // background copy task constructor
    public TransitionRunnable(PlayerServiceConnection owner, ContentEntry items, ArrayList views, int count, ExecutorService executor) {
        this.mode = 0;
        this.owner = owner;
        this.items = items;
        this.views = views;
        this.count = count;
        this.executor = executor;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object metadata = this.owner;
        Object executorRef = this.executor;
        Serializable item = this.items;
        ArrayList viewList = this.views;
        int totalCount = this.count;
        switch (mode) {
            case 0:
                // The activity is reached through the connection's target, which must be a
                // PlayerActivity in this mode.
                PlayerActivity activity = (PlayerActivity) ((PlayerServiceConnection) metadata).target;
                boolean restartRequested = PlayerActivity.restartRequested;
                // getContent must return non-null here. The content's version picks how its
                // images are decoded; a null version passes null.
                String dest =
                    ContentsDatabase.getContentsDatabase(activity.context).getContent(
                        ((ContentEntry) item).contentId,
                        null
                    ).contentsVersion;
                if (dest != null) {
                    AppUtils.copyFilesInBackground(((PlayerActivity) ((PlayerServiceConnection) metadata).target).context, viewList, totalCount, dest);
                } else {
                    AppUtils.copyFilesInBackground(((PlayerActivity) ((PlayerServiceConnection) metadata).target).context, viewList, totalCount, null);
                }
                ((ExecutorService) executorRef).shutdown();
                break;
            case 1:
                // For each i below count, views[i] gets stagedRefs[i] and destViews[i] gets
                // nameRefs[i]; count 2 names four views. A list shorter than count throws
                // IndexOutOfBoundsException.
                for (int i = 0; i < totalCount; i++) {
                    View target = (View) viewList.get(i);
                    String source = (String) ((ArrayList<?>) item).get(i);
                    ViewCompat.setTransitionName(target, source);
                    View destView = (View) ((ArrayList<?>) executorRef).get(i);
                    String destName = (String) ((ArrayList<?>) metadata).get(i);
                    ViewCompat.setTransitionName(destView, destName);
                }
                break;
        }
    }
}
