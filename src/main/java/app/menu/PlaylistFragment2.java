/*
 * Shows the user's playlists in a list built in code and keeps that list in step with the playlist
 * database. onCreateView builds the layout and adapter once and caches them, and
 * getPlaylistAdapter and refreshList find the list again through the view id assigned there. Edit
 * results come back through onItemResult, which reopens a PlaylistEditDialog and queues playlist
 * ids in the static selectedTracks. saveChanges later deletes or renames those playlists in the
 * database. Most paths end in runAsync, which posts header work to the main thread and runs one
 * background task on the single-thread executor held in executor.
 */
package app.menu;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account.ContentsLoader;
import app.base.AppUtils;
import app.billing.sync.RootTabFragment;
import app.bookmarks.TaskRunnable3;
import app.database.ContentsDatabase;
import app.dialogs.MessageDialogFragment;
import app.dialogs.PlaylistEditDialog;
import app.base.BaseFragment;
import app.indicator.DatabaseHandle;
import app.model.Playlist;
import app.sales.Callback;
import app.task2.PrefKeys;
import app.widget.ContentListView;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class PlaylistFragment2 extends BaseFragment {
    /**
     * Static flags and lists are shared by every instance and outlive any one fragment;
     * onItemResult sets addingTrack and renamedPlaylistId.
     */
    public static boolean addingTrack = false;
    /**
     * Holds playlist id strings, each at most once as added by onItemResult; saveChanges deletes
     * those absent from playlistEntries and rewrites the names of the rest.
     */
    public static final ArrayList selectedTracks = new ArrayList<>();
    public static boolean pendingRefresh = false;
    public static String renamedPlaylistId = null;
    public static boolean suppressUpdates = false;

    public MessageDialogFragment menuController = null;
    /**
     * Copied into a new adapter's list when the view is first built; later changes to this list do
     * not reach that copy.
     */
    public List playlists = null;
    /**
     * Must hold Playlist objects and be set before onItemResult or saveChanges run, since both
     * match its entries by id.
     */
    public ArrayList playlistEntries = null;
    /**
     * Executor of the current background task; runAsync creates a new one only when this is null
     * or shut down.
     */
    public ExecutorService executor = null;
    /**
     * Cached root view; it stays null when onCreateView could not build it, so the next call tries
     * again.
     */
    public LinearLayout rootLayout = null;

    /**
     * Finds the list through the view id set in onCreateView; returns null before the view exists
     * or while no adapter is attached.
     */
    public PlaylistAdapter getPlaylistAdapter() {
        View view = getView();
        if (view == null) return null;
        ListView listView = (ListView) view.findViewById(2131231048);
        if (listView == null) return null;
        return (PlaylistAdapter) listView.getAdapter();
    }

    /**
     * Posts a TaskRunnable3 for the list's adapter to the main thread; it does nothing for a null
     * view, a detached fragment, or a view without the list or its adapter, as when onCreateView
     * passes a null layout.
     */
    public void refreshList(View view) {
        FragmentActivity activity = getActivity();
        if (view == null || activity == null) return;
        ListView listView = (ListView) view.findViewById(2131231048);
        if (listView == null) return;
        PlaylistAdapter adapter = (PlaylistAdapter) listView.getAdapter();
        if (adapter == null) return;
        MainActivity mainActivity = (MainActivity) activity;
        new Handler(Looper.getMainLooper()).post(new TaskRunnable3(adapter, mainActivity, listView, 4));
    }

    /**
     * The callback always gets an answer: false at once when the fragment is detached, the adapter
     * is missing, or the stored executor is still live; otherwise it is handed to the submitted
     * task.
     */
    public void runAsync(Callback callback) {
        FragmentActivity activity = getActivity();
        PlaylistAdapter adapter = getPlaylistAdapter();
        if (activity == null || adapter == null) {
            callback.onComplete(false);
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        // Header work is posted before the busy check, so it runs even when the background task is
        // refused.
        if (headerLayout != null) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, adapter, headerLayout, mainActivity, 1));
        }
        // Only one executor is kept at a time; this method never shuts it down itself, so a new
        // one is created only once the stored one is null or shut down.
        if (executor != null && !executor.isShutdown()) {
            callback.onComplete(false);
            return;
        }
        executor = Executors.newSingleThreadExecutor();
        executor.submit(new app.tasks.TaskRunnable(this, callback, 8, false));
    }

    @Override
    public void refresh() {
        runAsync(new PlaylistRefreshCallback(this, 0));
    }

    /**
     * Returns true only when saveChanges found a selection to commit.
     */
    @Override
    public boolean handleBack() {
        return saveChanges();
    }

    /**
     * Every call builds an empty Playlist and a dialog with request code 701, even for positions
     * that never show it.
     */
    @Override
    public void onNegativeAction(int position, FragmentActivity activity) {
        Playlist playlist = new Playlist();
        Context baseContext = this.context;
        String message = baseContext.getString(2131755468);
        PlaylistEditDialog dialog = PlaylistEditDialog.newInstance(701, message, playlist);
        // Position 4 queues SelectTagTask mode 0 and then mode 1 on the UI thread; position 5
        // queues only mode 1.
        switch (position) {
            case 4:
                activity.runOnUiThread(new SelectTagTask(this, playlist, dialog, 0));
                // intentional fall through
            case 5:
                activity.runOnUiThread(new SelectTagTask(this, playlist, dialog, 1));
                return;
            case 701:
            case 702:
                runAsync(new ViewRefreshCallback(this, 0));
                return;
            default:
                return;
        }
    }

    /**
     * Handles only request code 702 whose extras carry a Playlist under "playlist"; anything else
     * returns before the final refresh.
     */
    @Override
    public void onItemResult(int requestCode, int resultCode, Bundle data) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) return;
        if (requestCode != 702) return;

        Serializable serializable = data.getSerializable("playlist");
        if (serializable == null || !(serializable instanceof Playlist)) return;
        Playlist playlist = (Playlist) serializable;

        // Result 0 reopens the edit dialog for this playlist and queues its id; result 1 reopens
        // it with the id cleared and the name extended; any other result only refreshes.
        switch (resultCode) {
            case 0:
                Context baseContext = this.context;
                String message = baseContext.getString(2131755475);
                PlaylistEditDialog dialog = PlaylistEditDialog.newInstance(702, message, playlist);
                AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_SELECT_TAG", dialog);
                F1_2.s(this.context).v(this.context.getString(2131755206), "event_a_24");

                String addedId = playlist.id;
                addingTrack = true;
                // Adds the id only when it matches an entry in playlistEntries and is not queued
                // yet; e.g. entries a and b with a result for b queue b once, and a repeated
                // result for b leaves the list unchanged.
                for (int i = 0; i < playlistEntries.size(); ++i) {
                    String idToCheck = ((Playlist) playlistEntries.get(i)).id;
                    if (playlist.id.equals(idToCheck) && !selectedTracks.contains(addedId)) {
                        selectedTracks.add(addedId);
                        break;
                    }
                }
                break;
            case 1:
                addingTrack = false;
                // The original id is saved here before the playlist's own id is set to null, so it
                // is not lost when the dialog receives the changed object.
                renamedPlaylistId = playlist.id;
                String currentName = playlist.name;
                playlist.id = null;
                // The new name and the dialog message both start with the current name; e.g. a
                // playlist named X gets X plus one resource string as its name and X plus another
                // as the message.
                playlist.name = PrefKeys.toStringBuilder(currentName)
                        .append(this.context.getString(2131755474))
                        .toString();
                Context baseContext2 = this.context;
                String editMessage = PrefKeys.toStringBuilder(currentName)
                        .append(baseContext2.getString(2131755471))
                        .toString();
                PlaylistEditDialog dialog2 = PlaylistEditDialog.newInstance(702, editMessage, playlist);
                AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_SELECT_TAG", dialog2);
                F1_2.s(this.context).v(this.context.getString(2131755206), "event_a_23");
                break;
            default:
                break;
        }
        // Runs for every result that passed the checks above, including codes the switch ignores.
        runAsync(new PlaylistRefreshCallback(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and reused on later calls while rootLayout is set.
        if (rootLayout == null) {
            FragmentActivity activity = getActivity();
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = getParentFragment();
            LinearLayout layout = null;
            // Building needs a MainActivity host and a RootTabFragment parent; otherwise layout
            // stays null and this method returns null.
            if (fragmentManager != null && activity != null && activity instanceof MainActivity && fragment != null && fragment instanceof RootTabFragment) {
                MainActivity mainActivity = (MainActivity) activity;
                RootTabFragment rootTabFragment = (RootTabFragment) fragment;
                Resources resources = getResources();
                Context baseContext = this.context;
                layout = new LinearLayout(baseContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                Context adapterContext = this.context;
                PlaylistAdapter adapter = new PlaylistAdapter();
                // The adapter gets a synchronized list filled with a snapshot of playlists,
                // starting with a count of 0.
                adapter.playlists = Collections.synchronizedList(new ArrayList());
                adapter.count = 0;
                adapter.context = adapterContext;
                adapter.resources = adapterContext.getResources();
                adapter.inflater = (LayoutInflater) adapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                List srcPlaylists = this.playlists;
                List destPlaylists = adapter.playlists;
                destPlaylists.clear();
                if (srcPlaylists != null && srcPlaylists.size() != 0) {
                    destPlaylists.addAll(srcPlaylists);
                }

                ContentListView listView = new ContentListView(mainActivity);
                // getPlaylistAdapter and refreshList find the list later by this id.
                listView.setId(2131231048);
                listView.setBackgroundColor(resources.getColor(2131034985));
                listView.setCacheColorHint(resources.getColor(2131034985));
                int dividerColor = resources.getColor(2131034233);
                listView.setDivider(new ColorDrawable(dividerColor));
                listView.setDividerHeight(resources.getDimensionPixelSize(2131099813));
                listView.setScrollingCacheEnabled(false);
                listView.setAdapter(adapter);
                layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                listView.setOnItemClickListener(new ItemClickListener(this, adapter, fragmentManager, activity, rootTabFragment, 0));
                adapter.actionListener = new DragEnabler(listView, 1);
                adapter.host = new ContentsLoader(this, adapter, fragmentManager, 1);
                F1_2.s(this.context).A(getActivity(), "View_プレイリスト画面", PlaylistFragment2.class);
            }
            rootLayout = layout;
            // Called even when layout is null; refreshList then returns at once.
            refreshList(layout);
        }
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a background refresh, which is refused with false while an earlier
        // executor is still live.
        runAsync(new ViewRefreshCallback(this, 1));
    }

    /**
     * Commits the ids in selectedTracks and leaves selection mode; returns false without touching
     * the database when the adapter is missing or not in selection mode.
     */
    public boolean saveChanges() {
        PlaylistAdapter adapter = getPlaylistAdapter();
        if (adapter == null || !adapter.selectionMode) {
            return false;
        }
        ArrayList playlistPairs = new ArrayList();
        ArrayList playlistIds = new ArrayList();

        if (adapter.selectionMode) {
            DatabaseHandle db = ContentsDatabase.getPlaylistDatabase(this.context);
            int index = 0;
            // Each queued id is sorted: ids found in playlistEntries become id and name pairs for
            // renaming, the rest are gathered for deletion; e.g. queued a and c with entries a and
            // b give one rename for a and one delete for c.
            for (Object item : selectedTracks) {
                String playlistId = (String) item;
                ArrayList entries = this.playlistEntries;
                int size = entries.size();
                boolean found = false;
                for (int i = 0; i < size; ++i) {
                    Playlist playlist = (Playlist) entries.get(i);
                    if (playlist.id.equals(playlistId)) {
                        LabelPair pair = new LabelPair();
                        pair.label = playlistId;
                        pair.value = playlist.name;
                        playlistPairs.add(pair);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    playlistIds.add(playlistId);
                }
                // Database writes run once, after the last queued id is sorted; an empty
                // selectedTracks writes nothing but still leaves selection mode and refreshes.
                if (index == selectedTracks.size() - 1) {
                    int removeSize = playlistIds.size();
                    for (int i = 0; i < removeSize; ++i) {
                        String id = (String) playlistIds.get(i);
                        String[] selection = new String[]{id};
                        SQLiteDatabase sqlDb = db.database;
                        // Each delete and update is its own transaction; an exception is
                        // swallowed, endTransaction then rolls back only that change, and the loop
                        // goes on with the next id.
                        try {
                            sqlDb.beginTransaction();
                            sqlDb.delete(db.tableName, "id = ?", selection);
                            sqlDb.setTransactionSuccessful();
                        } catch (Exception e) {
                        } finally {
                            sqlDb.endTransaction();
                        }
                    }

                    int renameSize = playlistPairs.size();
                    for (int i = 0; i < renameSize; ++i) {
                        LabelPair pair = (LabelPair) playlistPairs.get(i);
                        String name = pair.value;
                        String id = pair.label;
                        String[] args = new String[]{id};
                        SQLiteDatabase sqlDb = db.database;
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        try {
                            sqlDb.beginTransaction();
                            sqlDb.update(db.tableName, values, "id = ?", args);
                            sqlDb.setTransactionSuccessful();
                        } catch (Exception e) {
                        } finally {
                            sqlDb.endTransaction();
                        }
                    }
                }
                ++index;
            }
            adapter.setSelectionMode(false);
        }
        runAsync(new ViewRefreshCallback(this, 2));
        return true;
    }
}
