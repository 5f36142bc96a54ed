/*
 * Robolectric tests of the playlists on tab5: the list of playlists (PlaylistFragment2), the
 * tracks of one playlist (PlaylistFragment), and the two ways tracks are added from the library
 * tab. Every test starts from a fresh database, a running local PublisherApi server and
 * MainActivity switched to tab5; the server is stopped after each test. The fragments do their
 * work on their own executors and dialogs, so the helpers poll against five-second deadlines,
 * draining the main looper between short sleeps. When a deadline passes, a poll simply stops and
 * the asserts that follow fail, so a stuck test does not hang. Rows are clicked through the list
 * views the fragments hold.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.adapter.ItemListRequest;
import app.bookmarks.ContentEntry;
import app.database.BoughtDao;
import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import app.dialogs.ResultCache;
import app.model.TrackData;
import app.database.FreshDatabase;
import app.testing.TestApp;
import app.model.Playlist;
import app.lesson.CategoryEntry;
import app.lesson.CategoryFragment;
import app.lesson.LibraryFragment;
import app.lesson.RowViewHolder;
import app.lesson.TrackListFragment;
import app.sales.SalesUpdater;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.co.pelrono.gogakuplayer.testing.JobRun;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 16: the course playlists of tab5 (PlaylistFragment2), created, named uniquely and reordered. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobTest {
    /**
     * A new server is started for each test in openPlaylistTab and stopped in stopServer.
     */
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void openPlaylistTab() throws Exception {
        FreshDatabase.open();
        server = PublisherApi.start();
        activity = TestApp.mainActivity();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab5");
        idle();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void addRowCreatesAPlaylistAndRefusesATakenName() throws Exception {
        PlaylistFragment2 fragment = playlistTab();
        // rowNames leaves out rows whose id is null, so a fresh database shows just the default
        // playlist, named after the gogaku_backup string.
        assertEquals(List.of(activity.getString(R.string.gogaku_backup)), rowNames(fragment));

        create(fragment, "Morning");
        assertEquals(List.of(activity.getString(R.string.gogaku_backup), "Morning"), rowNames(fragment));

        // The same name again: an alert, and no second row.
        create(fragment, "Morning");
        assertNotNull(fragment.getParentFragmentManager().findFragmentByTag("DIALOG_UTILS_ALERT_TAG"));
        // Two stored playlists means the default one plus "Morning", so the refused name added no
        // row.
        assertEquals(2, ContentsDatabase.getPlaylistDatabase(activity).getPlaylists().size());
    }

    @Test
    public void editModeKeepsTheDraggedOrderAndDeletesTheCheckedPlaylists() throws Exception {
        PlaylistFragment2 fragment = playlistTab();
        create(fragment, "A");
        create(fragment, "B");
        create(fragment, "C");
        String backup = activity.getString(R.string.gogaku_backup);
        assertEquals(List.of(backup, "A", "B", "C"), rowNames(fragment));

        activity.findViewById(R.id.header_button_left).performClick(); // edit
        waitFor(fragment);
        // Traced on the adapter: [backup, A, B, C] becomes [B, backup, A, C] once B moves from 3
        // to 1. Deleting the checked C leaves [B, backup, A]. The click on the default row checks
        // nothing, so three playlists remain.
        fragment.getPlaylistAdapter().startDrag(3);
        fragment.getPlaylistAdapter().moveItem(3, 1); // B to the top
        fragment.getPlaylistAdapter().endDrag();
        ListView list = fragment.getView().findViewById(2131231048);
        list.performItemClick(null, 4, 0); // check C
        list.performItemClick(null, 2, 0); // the default playlist can't be checked
        activity.findViewById(R.id.header_button_right).performClick(); // done
        waitFor(fragment);
        assertEquals(List.of("B", backup, "A"), rowNames(fragment));
        assertEquals(3, ContentsDatabase.getPlaylistDatabase(activity).getPlaylists().size());
    }

    @Test
    public void aPlaylistRowOpensItsTracksInTheSavedOrder() throws Exception {
        PlaylistFragment2 fragment = playlistTab();
        saveTwoTracksInTheDefaultPlaylist();

        // openDefaultPlaylist waits until two tracks are listed; the order then comes from the ids
        // passed to j0 in saveTwoTracksInTheDefaultPlaylist, which put t2 first.
        PlaylistFragment songs = openDefaultPlaylist(fragment, 2);
        List<String> shown = new ArrayList<>();
        for (ContentEntry song : songs.getPlaylistAdapter().songs) {
            shown.add(song.trackTitle + " / " + song.thumbnailUrl + " / " + song.localPath);
        }
        // thumbnailUrl and localPath show the values saveTwoTracksInTheDefaultPlaylist stored in
        // them, so this checks that the rows come straight from the saved playlist entries.
        assertEquals(List.of("Unit t2 / Basic English / Book 1", "Unit t1 / Basic English / Book 1"), shown);

        // a row plays the playlist: the player gets each track's sound file under its content (what PlayerService opens)
        ((ListView) songs.getView().findViewById(R.id.content_list_view)).performItemClick(null, 1, 0);
        idle();
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The cache value is raw, so the cast to a list of entries is unchecked. Index 0 is t2
        // because the tracks play in the saved order.
        ContentEntry first = ((List<ContentEntry>) ResultCache.instance.map.get("set_play_item")).get(0);
        // In this test data lastModified and checksum hold the sound and text file names, so the
        // string checks the file names handed to the player.
        assertEquals("001000002/t2.mp3 t2.html", first.contentId + "/" + first.lastModified + " " + first.checksum);
    }

    /** 編集, a checked row, then キャンセル: the playlist keeps its rows and its header goes back to 編集. */
    @Test
    public void cancelInEditModeKeepsTheRowsAndRestoresTheHeader() throws Exception {
        PlaylistFragment2 fragment = playlistTab();
        saveTwoTracksInTheDefaultPlaylist();
        PlaylistFragment songs = openDefaultPlaylist(fragment, 2);
        android.widget.TextView right = activity.findViewById(R.id.header_button_right);
        // The header's text is read before editing starts, so it can be compared once cancel has
        // restored it.
        String edit = right.getText().toString();
        right.performClick(); // 編集
        idle();
        assertTrue(songs.getPlaylistAdapter().selectionMode);
        ((ListView) songs.getView().findViewById(R.id.content_list_view)).performItemClick(null, 0, 0);
        // Clicking row 0 in selection mode only marks the entry for deletion; cancel must leave
        // both the adapter and the stored rows unchanged.
        assertTrue(songs.getPlaylistAdapter().songs.get(0).pendingDelete);
        activity.findViewById(R.id.header_button_left).performClick(); // キャンセル
        JobRun.waitFor(() -> !songs.getPlaylistAdapter().selectionMode);
        idle();
        assertEquals(2, songs.getPlaylistAdapter().songs.size());
        // "1" is the default playlist's id, the same one saveTwoTracksInTheDefaultPlaylist writes
        // to.
        assertEquals(2, ItemTable.forPlaylistItems(activity).getTracksByPlaylist("1").size());
        assertEquals(edit, right.getText().toString());
        assertTrue(right.isEnabled());
        assertEquals(null, songs.getFragmentManager().findFragmentByTag("DIALOG_UTILS_LOADING_TAG"));
    }

    @Test
    public void aTrackOfACourseNotBoughtOffersTheCourseInTheStore() throws Exception {
        PlaylistFragment2 fragment = playlistTab();
        TrackData track = new TrackData();
        track.trackId = "t1";
        track.trackCategory = "001";
        track.trackContents = "001000002";
        track.trackContentsName = track.trackTitle = "Unit t1";
        track.trackName = track.trackSoundName = "t1.mp3";
        track.trackTextName = "t1.html";
        // The "0" here, unlike the "1" in saveTwoTracksInTheDefaultPlaylist, is the only
        // difference in the track data; with it, a click shows a dialog instead of playing.
        track.trackTrial = "0";
        ContentStore.getTrackStore(activity).insertTracks(new ArrayList<>(List.of(track)));
        ContentEntry item = new ContentEntry();
        item.playlistId = "1";
        item.categoryId = "001";
        item.contentId = "001000002";
        item.trackId = "t1";
        ItemTable.forPlaylistItems(activity).saveTrack(item);

        PlaylistFragment songs = openDefaultPlaylist(fragment, 1);
        ((ListView) songs.getView().findViewById(R.id.content_list_view)).performItemClick(null, 0, 0);
        idle();
        assertNotNull(songs.getFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG"));
        // The fragment's url holds the contents link it offers, carrying the track's category and
        // course with restart=true.
        assertEquals("gogakuplayer://contents?category=001&contents=001000002&restart=true", songs.url);
    }

    /** 曲を追加 in an empty playlist opens the library in add mode; a course's add control and 完了 put its tracks in the playlist. */
    @Test
    public void addTracksOfAnEmptyPlaylistAddsACourseChosenInTheLibrary() throws Exception {
        // A downloaded course, stored as the app stores an E3 answer and a finished download.
        ItemListRequest request = new ItemListRequest();
        // Store data for course 001000001, a download record, its bought state and a mounted
        // storage folder are all set up before the playlist tab is opened.
        request.reset();
        request.listener = new SalesUpdater(activity, (byte) 0);
        assertEquals(200, request.load(activity, null, false, "cid=001000001"));
        ItemTable.forDownloads(activity).insertDownloaded("001000001");
        BoughtDao.getInstance(activity).saveBoughtState(1, "001000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(new File(AppUtils.getExternalStorageDir(activity), "001000001").mkdirs());
        PlaylistFragment2 fragment = playlistTab();
        ((ListView) fragment.getView().findViewById(2131231048)).performItemClick(null, 1, 0);
        idle();
        PlaylistFragment songs = find(activity.getSupportFragmentManager(), PlaylistFragment.class);
        try {
            // getNextStartedActivity removes one intent on each call, so this empty loop drains
            // every activity already started; the check below then sees only what the add control
            // starts.
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the tab's guide, started first
            }
            songs.getView().findViewById(R.id.content_add_playlist).performClick();
            long deadline = System.currentTimeMillis() + 5000;
            // peekNextStartedActivity leaves the intent in the queue, so the next line can still
            // take it after polling.
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                idle();
            }
            Intent library = shadowOf(activity).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), library.getComponent().getClassName());
            assertEquals("gogakuplayer://library?restart=true", library.getDataString());
            // PlaylistSync is static, so this state outlives the fragment; the finally block
            // clears active so later tests do not start in add mode.
            assertTrue(PlaylistSync.active);
            assertEquals("1", PlaylistSync.playlistId);

            // The library (tab1) the link opens: the course's category, its row's add control, then 完了.
            ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
            idle();
            LibraryFragment libraryTab = (LibraryFragment) activity.getCurrentTabFragment().getCurrentFragment();
            JobRun.waitFor(() -> libraryTab.adapter.items != null && libraryTab.adapter.getCount() > 0);
            int row = 0;
            // Skips rows with a null category to reach the first real category. If no row had one,
            // get would throw IndexOutOfBoundsException.
            while (((CategoryEntry) libraryTab.adapter.items.get(row)).category == null) {
                row++;
            }
            ((ListView) libraryTab.getView().findViewById(R.id.content_list)).performItemClick(null, row, row);
            idle();
            CategoryFragment category = (CategoryFragment) activity.getCurrentTabFragment().getCurrentFragment();
            JobRun.waitFor(() -> category.adapter.items != null && !category.adapter.items.isEmpty()
                    && category.loadThread != null && !category.loadThread.isAlive());
            // getView with a null convertView builds a fresh row view, and its tag is the
            // RowViewHolder that holds the add control.
            RowViewHolder course = (RowViewHolder) category.adapter.getView(0, null, category.getView().findViewById(R.id.category_inner)).getTag();
            assertTrue(category.adapter.getEntry(0).selectable); // downloaded
            assertEquals(R.drawable.track_playlist_add, shadowOf(course.menuView.getBackground()).getCreatedFromResId());
            // The click changes the control's background from the add drawable to the remove
            // drawable and enables the header's right button, which ends the choice.
            course.menuView.performClick();
            assertEquals(R.drawable.track_playlist_remove, shadowOf(course.menuView.getBackground()).getCreatedFromResId());
            assertTrue(activity.findViewById(R.id.header_button_right).isEnabled());
            activity.findViewById(R.id.header_button_right).performClick();

            // The playlist tab lists the course's tracks, as stored in the playlist.
            JobRun.waitFor(() -> "tab5".equals(activity.currentTab) && songs.getPlaylistAdapter().songs.size() == 2);
            List<String> stored = new ArrayList<>();
            for (Object item : ItemTable.forPlaylistItems(activity).getTracksByPlaylist("1")) {
                stored.add(((ContentEntry) item).contentId + "/" + ((ContentEntry) item).trackId);
            }
            assertEquals(List.of("001000001/01", "001000001/02"), stored);
            List<String> shown = new ArrayList<>();
            for (ContentEntry song : songs.getPlaylistAdapter().songs) {
                shown.add(song.contentId + "/" + song.trackId);
            }
            assertEquals(stored, shown);
            // The playlist tab's own 完了 ends adding and keeps them.
            activity.findViewById(R.id.header_button_right).performClick();
            // Waits until add mode is over and the songs fragment's executor has finished, so the
            // count below reads the final stored rows.
            JobRun.waitFor(() -> !PlaylistSync.active && songs.executor.isTerminated());
            assertEquals(2, ItemTable.forPlaylistItems(activity).getTracksByPlaylist("1").size());
        } finally {
            PlaylistSync.active = false;
        }
    }

    /** A long press on a track of the library adds it to the chosen playlist, with no failure on any thread. */
    @Test
    public void longPressOnALibraryTrackAddsItToThePlaylist() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        // The previous default handler is kept and restored in finally, so failures caught here
        // are not hidden from later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread without a handler are collected, and the last assert
        // expects none.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            ItemListRequest request = new ItemListRequest();
            request.reset();
            request.listener = new SalesUpdater(activity, (byte) 0);
            assertEquals(200, request.load(activity, null, false, "cid=001000001"));
            ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
            idle();
            activity.getCurrentTabFragment().replaceFragment(TrackListFragment.newInstance("001000001", "001", true));
            idle();
            TrackListFragment tracks = (TrackListFragment) activity.getCurrentTabFragment().getCurrentFragment();
            // One deadline is shared by the three polling loops below, so together they wait at
            // most five seconds.
            long deadline = System.currentTimeMillis() + 5000;
            while ((tracks.adapter == null || tracks.adapter.getCount() == 0) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                idle();
            }
            ListView list = tracks.getView().findViewById(2131231048);
            // The listener is called directly with a null view and position 0, which is the first
            // track, 01.
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            while (tracks.getFragmentManager().findFragmentByTag("DIALOG_UTILS_SELECT_TAG") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                idle();
            }
            AlertDialog choice = (AlertDialog) ((DialogFragment) tracks.getFragmentManager().findFragmentByTag("DIALOG_UTILS_SELECT_TAG")).getDialog();
            // Position 0 in the choice dialog is the default playlist, whose id "1" is polled
            // below.
            choice.getListView().performItemClick(null, 0, 0); // the default playlist
            while (ItemTable.forPlaylistItems(activity).getTracksByPlaylist("1").isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                idle();
            }
            // The short sleep and drain give any work still running on other threads time to
            // finish, or to fail into the handler, before uncaught is checked.
            Thread.sleep(200);
            idle();
            ContentEntry added = (ContentEntry) ItemTable.forPlaylistItems(activity).getTracksByPlaylist("1").get(0);
            assertEquals("001000001/01", added.contentId + "/" + added.trackId);
            assertEquals(List.of(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Searches the whole fragment tree because PlaylistFragment2 sits inside tab5's own fragments,
     * not directly in the activity's manager.
     */
    private PlaylistFragment2 playlistTab() throws Exception {
        PlaylistFragment2 fragment = find(activity.getSupportFragmentManager());
        assertNotNull("PlaylistFragment2 in tab5", fragment);
        waitFor(fragment);
        return fragment;
    }

    /**
     * Each id gets both track data and a playlist entry in playlist "1"; the track data is
     * inserted in one batch after the loop.
     */
    private void saveTwoTracksInTheDefaultPlaylist() {
        ArrayList<TrackData> tracks = new ArrayList<>();
        for (String id : new String[]{"t1", "t2"}) {
            TrackData track = new TrackData();
            track.trackId = id;
            track.trackCategory = "001";
            track.trackContents = "001000002";
            track.trackContentsName = track.trackTitle = "Unit " + id;
            track.trackName = id;
            track.trackSoundName = id + ".mp3";
            track.trackTextName = id + ".html";
            track.trackTrial = "1";
            tracks.add(track);

            ContentEntry item = new ContentEntry();
            item.playlistId = "1";
            item.categoryId = "001";
            item.contentId = "001000002";
            item.trackId = id;
            item.thumbnailUrl = "Basic English";
            item.localPath = "Book 1";
            item.trackTitle = "Unit " + id;
            item.lastModified = id + ".mp3";
            item.checksum = id + ".html";
            ItemTable.forPlaylistItems(activity).saveTrack(item);
        }
        ContentStore.getTrackStore(activity).insertTracks(tracks);
        ArrayList<String> itemIds = new ArrayList<>();
        for (Object item : ItemTable.forPlaylistItems(activity).getTracksByPlaylist("1")) {
            // Inserting at index 0 reverses the stored order: entries read as [t1, t2] give ids
            // [t2, t1], and that list is handed to j0.
            itemIds.add(0, ((ContentEntry) item).downloadId); // saved order: t2 first
        }
        u0_2.j0(activity, "1", itemIds);
    }

    /** Opens the default playlist's row and waits, bounded, until its tracks are listed. */
    private PlaylistFragment openDefaultPlaylist(PlaylistFragment2 fragment, int count) throws Exception {
        ((ListView) fragment.getView().findViewById(2131231048)).performItemClick(null, 1, 0);
        long deadline = System.currentTimeMillis() + 5000;
        PlaylistFragment songs;
        while (((songs = find(activity.getSupportFragmentManager(), PlaylistFragment.class)) == null
                || songs.getPlaylistAdapter() == null || songs.getPlaylistAdapter().songs.size() < count)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        return songs;
    }

    /**
     * Row 0 of the playlist list opens the name dialog, which is found in the parent fragment
     * manager under its select tag.
     */
    private void create(PlaylistFragment2 fragment, String name) throws Exception {
        ListView list = fragment.getView().findViewById(2131231048);
        list.performItemClick(null, 0, 0); // the "add" row
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("DIALOG_UTILS_SELECT_TAG")).getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(fragment);
    }

    /** Waits, bounded, until the fragment's own executor and the main looper are done. */
    private void waitFor(PlaylistFragment2 fragment) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        do {
            idle();
            Thread.sleep(20);
            idle();
        } while ((fragment.executor != null && !fragment.executor.isShutdown() || busyDialogs()) && System.currentTimeMillis() < deadline);
    }

    /**
     * isTerminated, unlike the isShutdown used for the fragment, also waits for tasks that are
     * still running after shutdown.
     */
    private boolean busyDialogs() {
        for (Fragment f : find(activity.getSupportFragmentManager()).getParentFragmentManager().getFragments()) {
            if (f instanceof app.dialogs.PlaylistEditDialog && ((app.dialogs.PlaylistEditDialog) f).executor != null
                    && !((app.dialogs.PlaylistEditDialog) f).executor.isTerminated()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows with a null Playlist id are not named playlists, so they are skipped; the result lists
     * only stored playlists, in adapter order.
     */
    private static List<String> rowNames(PlaylistFragment2 fragment) {
        List<String> names = new ArrayList<>();
        for (Object o : fragment.getPlaylistAdapter().playlists) {
            if (((Playlist) o).id != null) {
                names.add(((Playlist) o).name);
            }
        }
        return names;
    }

    private static PlaylistFragment2 find(FragmentManager fm) {
        return find(fm, PlaylistFragment2.class);
    }

    /**
     * Depth-first: each fragment is checked before its children, and the first match wins; null
     * means no fragment of the type is attached anywhere.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Runs every task queued on the main looper, including results that executors posted back to
     * it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
