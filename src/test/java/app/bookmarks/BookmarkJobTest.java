/*
 * Tests bookmarks through the player screen, the bookmark list dialog, the edit dialog and the
 * library's per-course bookmark screen. Before each test a fresh database opens, audio permission
 * is granted, every media source reports 60 seconds, and a created PlayerService answers any bind
 * to it; afterwards the service is destroyed. play() puts one entry into ResultCache under
 * set_play_item and starts PlayerActivity, then replays the service start on the controller.
 * Stored bookmarks are written through TaskRunnable3 on the bookmark store. Background work is
 * awaited with await, which polls while running the main looper.
 */
package app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.lesson.TrackListFragment.newInstance;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.adapter.ItemListRequest;
import app.billing.sync.PlaybackMode;
import app.billing.sync.RootTabFragment;
import app.database.ContentStore;
import app.database.FreshDatabase;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import app.dialogs.BookmarkEditFragment;
import app.dialogs.ResultCache;
import app.dialogs.TrackListFragment;
import app.model.Bookmark;
import app.model.ItemRef;
import app.playlist.CollapsedItemHolder;
import app.playlist.PlaylistFragment;
import app.sales.SalesUpdater;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 17: bookmarks set from the player screen and listed per track. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkJobTest {
    /**
     * Gives play() a real file path for its track; JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the one PlayerService instance that the activity binds to and that the tests inspect.
     */
    private ServiceController<PlayerService> controller;
    private PlayerActivity activity;

    @Before
    public void openPlayer() throws Exception {
        FreshDatabase.open();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Every source gets a 60000 ms duration and no preparation delay, so positions of 5000 and
        // 30000 ms lie inside the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildService(PlayerService.class).create();
        // Any bind to PlayerService receives this controller's binder, so the activity and the
        // test see the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), controller.get().onBind(null));
    }

    @After
    public void stopPlayer() {
        // Destroying the service ends playback before the next test creates a new one.
        controller.destroy();
    }

    private void play() throws Exception {
        ContentEntry entry = new ContentEntry();
        entry.title = "Lesson 1";
        entry.contentId = "001000002";
        entry.trackId = "t1";
        entry.trackNumber = "01";
        entry.lastModified = folder.newFile("lesson1.mp3").getPath();
        ArrayList<ContentEntry> list = new ArrayList<>();
        list.add(entry);
        // The play list reaches the player through ResultCache under the set_play_item key, filled
        // before the activity is built.
        ResultCache.instance.map.put("set_play_item", list);
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("play_function", PlaybackMode.NORMAL);
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Robolectric records the service start that the activity makes, and replaying that intent
        // on the controller runs the command the activity asked for.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        idle();
    }

    @Test
    public void bookmarkButtonSavesThePointAndTheListShowsItInTimeOrder() throws Exception {
        play();
        // one bookmark of this track already stored, later in the track
        Bookmark later = new Bookmark();
        later.contentId = "001000002";
        later.trackId = "t1";
        // The stored bookmark sits at 30000 ms, later than the one the button will add near 5000
        // ms, so the list's time order can be checked.
        later.saveTime = 30000;
        later.createAt = "1";
        // TaskRunnable3 is run directly on the test thread, so the row exists before the next
        // step.
        new TaskRunnable3(ContentStore.getBookmarkStore(app), later, java.util.concurrent.Executors.newSingleThreadExecutor(), 0).run();

        // Advances the main looper by 5 seconds and then waits until repeatEnd has reached 5000,
        // so playback has a position of at least 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        await(() -> activity.repeatEnd >= 5000);
        activity.findViewById(R.id.player_play_button).performClick(); // pause, so the point stays
        idle();
        activity.findViewById(R.id.player_bookmark_add).performClick();
        // Adding is asynchronous; once two rows exist, get(1) is taken as the new one, and it must
        // lie between 5000 and 30000 ms.
        await(() -> ContentStore.getBookmarkStore(app).getBookmarks("001000002", "t1").size() == 2);
        long saved = ContentStore.getBookmarkStore(app).getBookmarks("001000002", "t1").get(1).saveTime;
        assertTrue("saved at " + saved, saved >= 5000 && saved < 30000);

        // the same point again is not saved twice
        activity.findViewById(R.id.player_bookmark_add).performClick();
        idle();
        // A second press at the same paused position must still leave two rows.
        assertEquals(2, ContentStore.getBookmarkStore(app).getBookmarks("001000002", "t1").size());

        // The list button opens TrackListFragment under DIALOG_UTILS_BOOKMARK_LIST_TAG.
        activity.findViewById(R.id.player_bookmark_list_button).performClick();
        idle();
        TrackListFragment dialog = (TrackListFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_BOOKMARK_LIST_TAG");
        // The list loads on its own executor; once that executor has terminated, items holds the
        // new bookmark first and then 30000.
        await(() -> dialog.executor.isTerminated());
        List<Long> times = new ArrayList<>();
        for (Object b : dialog.items) {
            times.add(((Bookmark) b).saveTime);
        }
        assertEquals(List.of(saved, 30000L), times);
        // Track t2 must have no bookmarks, so the rows stay tied to their own track.
        assertFalse(ContentStore.getBookmarkStore(app).getBookmarks("001000002", "t2").size() > 0);

        // the row menu's delete removes the bookmark
        RecyclerView rows = dialog.getView().findViewById(R.id.bookmark_list);
        // Measuring and laying the list out at 1080x1920 makes findViewHolderForAdapterPosition
        // return bound holders.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        ((BookmarkViewHolder) rows.findViewHolderForAdapterPosition(0)).menuView.performClick();
        // The row menu opens as a PopupWindow; child 1 of its content deletes the row, and child 0
        // edits it, as the next test uses.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        idle();
        List<Long> left = new ArrayList<>();
        // Reads the saved times back from the store rather than from the dialog, so the delete is
        // checked where it persists.
        for (Bookmark b : ContentStore.getBookmarkStore(app).getBookmarks("001000002", "t1")) {
            left.add(b.saveTime);
        }
        // Only 30000 may remain in the store, and the dialog's own items must shrink to one as
        // well.
        assertEquals(List.of(30000L), left);
        assertEquals(1, dialog.items.size());

        // a tap on the row closes the list and seeks the player to the bookmark
        rows.layout(0, 0, 1080, 1920);
        // After the delete, the list is laid out again so that position 0 is the remaining row;
        // tapping it must close the list and seek to 30000.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_BOOKMARK_LIST_TAG"));
        // The seek is read from the service's media player, the same controller the activity is
        // bound to.
        assertEquals(30000, controller.get().mediaPlayer.getCurrentPosition());
    }

    /** The row menu's edit renames the bookmark, and the reopened list shows the new title. */
    @Test
    public void rowMenuEditStoresTheNewTitleAndTheListShowsIt() throws Exception {
        play();
        // One bookmark at 30000 ms is stored before the list opens, so row 0 is that bookmark.
        store("001000002", "t1", 30000);
        activity.findViewById(R.id.player_bookmark_list_button).performClick();
        idle();
        TrackListFragment dialog = (TrackListFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_BOOKMARK_LIST_TAG");
        // The list is read only after its loading executor has ended.
        await(() -> dialog.executor.isTerminated());
        RecyclerView rows = dialog.getView().findViewById(R.id.bookmark_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        ((BookmarkViewHolder) rows.findViewHolderForAdapterPosition(0)).menuView.performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick(); // 編集
        idle();
        // The edit dialog opens under DIALOG_UTILS_EDIT_BOOKMARK_TAG, holding the name field and
        // the save button.
        BookmarkEditFragment edit = (BookmarkEditFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_EDIT_BOOKMARK_TAG");
        ((EditText) edit.getView().findViewById(R.id.bookmark_edit_name)).setText("Greeting");
        edit.getView().findViewById(R.id.bookmark_edit_save).performClick();
        // The stored title is read only after this wait of up to 5 seconds.
        assertTrue("the rename task ends and shuts its executor down", edit.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals("Greeting", ContentStore.getBookmarkStore(app).getBookmarks("001000002", "t1").get(0).title);
        idle();
        // Saving brings the list back under the same tag; its executor is awaited before its items
        // are read.
        TrackListFragment reopened = (TrackListFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_BOOKMARK_LIST_TAG");
        await(() -> reopened.executor.isTerminated());
        assertEquals("Greeting", ((Bookmark) reopened.items.get(0)).title);
    }

    /** The library track list's bookmark button opens the course's bookmarks; a selection delete drops one. */
    @Test
    public void perContentScreenListsTheCourseBookmarksAndDropsDeletedOnes() throws Exception {
        // This test starts its own server and stops it in finally, because setUp does not start
        // one.
        HttpServer server = PublisherApi.start();
        try {
            u0_2.A(app).edit().putString("agreement", "9.9.9").putBoolean("first_start_up_key", false).commit();
            u0_2.G(app).edit().putBoolean("pref_key_read_howto_library", true).commit();
            // Any bind to PurchaseService receives the binder of a freshly created instance.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PurchaseService.class),
                    Robolectric.buildService(PurchaseService.class).create().get().onBind(null));
            // Loads the course list for cid=001000001 with a SalesUpdater listener; status 200 is
            // required before bookmarks are stored for that course.
            ItemListRequest request = new ItemListRequest();
            request.reset();
            request.listener = new SalesUpdater(app, (byte) 0);
            assertEquals(200, request.load(app, null, false, "cid=001000001"));
            // Two bookmarks on track 01, at 10 and 20 seconds, both belong to the same course.
            store("001000001", "01", 10000);
            store("001000001", "01", 20000);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((FragmentTabHost) main.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
            idle();
            // The track list is pushed into the library tab's root fragment.
            RootTabFragment root = main.getCurrentTabFragment();
            root.replaceFragment(newInstance("001000001", "001", true)); // the library track list
            idle();
            View tracks = root.getCurrentFragment().getView();
            // The header button is pressed only once the track list has rows.
            await(() -> ((ListView) tracks.findViewById(R.id.listView)).getCount() > 0);
            tracks.findViewById(R.id.player_bookmark_add).performClick(); // the header's bookmark button
            idle();
            // The bookmark button replaces the current fragment with a PlaylistFragment; after its
            // executor ends, one course group holds both bookmarks.
            PlaylistFragment screen = (PlaylistFragment) root.getCurrentFragment();
            await(() -> screen.executor.isTerminated());
            assertEquals(1, screen.adapter.getItemCount());
            assertEquals(2, ((ItemRef) screen.adapter.items.get(0)).bookmarks.size());

            main.findViewById(R.id.header_button_right).performClick(); // selection mode
            idle();
            RecyclerView groups = screen.getView().findViewById(R.id.listView);
            // Each group row holds its bookmarks in a nested RecyclerView; position 0 of that list
            // is checked.
            RecyclerView marks = ((CollapsedItemHolder) groups.findViewHolderForAdapterPosition(0)).recyclerView;
            marks.findViewHolderForAdapterPosition(0).itemView.performClick();
            main.findViewById(R.id.header_button_right).performClick(); // delete the checked one
            // The delete is awaited until the group holds one bookmark.
            await(() -> ((ItemRef) screen.adapter.items.get(0)).bookmarks.size() == 1);
            // The remaining bookmark is at 20000 ms, so the checked row at position 0 was the one
            // at 10000 ms.
            assertEquals(20000L, ((Bookmark) ((ItemRef) screen.adapter.items.get(0)).bookmarks.get(0)).saveTime);
        } finally {
            server.stop(0);
        }
    }

    private void store(String contentId, String trackId, long saveTime) {
        Bookmark bookmark = new Bookmark();
        bookmark.contentId = contentId;
        bookmark.trackId = trackId;
        bookmark.saveTime = saveTime;
        bookmark.createAt = String.valueOf(saveTime);
        new TaskRunnable3(ContentStore.getBookmarkStore(app), bookmark, java.util.concurrent.Executors.newSingleThreadExecutor(), 0).run();
    }

    @Test
    public void aBookmarkOfACourseTrackHoldsTheContentAndTrackTitles() throws Exception {
        // a downloaded course played as MainActivity plays a course's track (a deep link's play)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server is needed only to load the course list; it is stopped before playing, which
        // works from the downloaded file.
        HttpServer server = PublisherApi.start();
        ItemListRequest request = new ItemListRequest();
        request.reset();
        request.listener = new SalesUpdater(app, (byte) 0);
        assertEquals(200, request.load(app, null, false, "cid=001000001"));
        server.stop(0);
        // Marks 001000001 as downloaded and creates an empty 01.grm in its folder under the
        // external storage dir, which needs the mounted state set above.
        ItemTable.forDownloads(app).insertDownloaded("001000001");
        File dir = new File(AppUtils.getExternalStorageDir(app), "001000001");
        dir.mkdirs();
        new File(dir, "01.grm").createNewFile();
        MainActivity main = TestApp.mainActivity();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), controller.get().onBind(null));
        // playContent must accept category 001, content 001000001 and track 1; the activity it
        // starts is then built as the player screen.
        assertTrue(main.playContent("001", "001000001", "1", null, true));
        activity = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Here the service is started with a plain intent, unlike play(), which replays the intent
        // the activity sent.
        controller.withIntent(new Intent(app, PlayerService.class)).startCommand(0, 1);
        idle();

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // As in the first test, playback must reach 5000 ms before the bookmark is added.
        await(() -> activity.repeatEnd >= 5000);
        activity.findViewById(R.id.player_bookmark_add).performClick();
        await(() -> ContentStore.getBookmarkStore(app).getBookmarks("001000001", "01").size() == 1);
        Bookmark row = ContentStore.getBookmarkStore(app).getBookmarks("001000001", "01").get(0);
        // The bookmark must hold both the course title and the track title; they are joined only
        // so that one assertion compares both.
        assertEquals("英会話入門 第1回 / ダイアログ", row.contentTitle + " / " + row.trackTitle);
    }

    /**
     * Runs all tasks queued on the main looper, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 5 seconds, running the main looper after each sleep, and fails
     * with "timed out" once the deadline passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }
}
