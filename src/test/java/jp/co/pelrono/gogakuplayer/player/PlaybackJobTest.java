/*
 * Drives PlayerService from PlayerActivity and from the library's track list, with Robolectric
 * binding each client to the service instance the test created. open builds a course of entries
 * under the external files dir, puts them in ResultCache and launches the player screen. It then
 * takes the service start that the activity requested and replays it on the controller, because
 * Robolectric only records startService. advance moves the looper's fake clock so playback time
 * passes. Because the service's watcher thread posts updates to the main looper from another
 * thread, await polls with real sleeps and looper idles until its condition holds.
 */
package jp.co.pelrono.gogakuplayer.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import androidx.fragment.app.Fragment;

import app.adapter.ItemListRequest;
import app.billing.sync.PlaybackMode;
import app.billing.sync.RootTabFragment;
import app.bookmarks.ContentEntry;
import app.dialogs.AppUtils;
import app.dialogs.ResultCache;
import app.database.BoughtDao;
import app.database.FreshDatabase;
import app.database.ItemTable;
import app.lesson.TrackListFragment;
import app.sales.SalesUpdater;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.custom.OriginalSeekBar;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 13: course tracks played by PlayerService, driven from PlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlayerService> controller;
    private PlayerService service;
    private PlayerActivity activity;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Created but not started; open later starts it with the intent the activity sent.
        controller = Robolectric.buildService(PlayerService.class).create();
        service = controller.get();
        // Any bindService to this component receives this binder, so the activity talks to the
        // very instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Opens the player on tracks of a bought course, as MainActivity does, and runs the started service. */
    private void open(String... titles) throws Exception {
        ArrayList<ContentEntry> list = new ArrayList<>();
        // Tracks are laid out as external-files/contentId/lastModified; an entry whose file is
        // left out is the missing-file case.
        File dir = new File(app.getExternalFilesDir(null), "001000002");
        dir.mkdirs();
        for (String title : titles) {
            ContentEntry entry = new ContentEntry();
            entry.title = "English course";
            entry.contentId = "001000002";
            entry.trackId = title;
            entry.checksum = title;
            entry.trackTitle = title;
            entry.artist = "Unit 1";
            entry.trackNumber = "01";
            entry.lastModified = title + ".mp3";
            // a title starting with "missing" names a file that was never downloaded
            if (!title.startsWith("missing")) {
                new File(dir, entry.lastModified).createNewFile();
            }
            list.add(entry);
        }
        ResultCache.instance.map.put("set_play_item", list);
        // NORMAL selects PlayerService rather than the speech-rate service.
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("play_function", PlaybackMode.NORMAL);
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The intent the activity passed to startService; the class check fails the test if
        // another service was started first.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        // Replaying the activity's own intent lets onStartCommand see its extras.
        controller.withIntent(started).startCommand(0, 1);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the service's watcher thread posts to it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // A five-second real-time deadline; assertTrue fails with "timed out" rather than looping
        // forever.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The real sleep gives the watcher thread time to post, and idle then runs what it
            // posted.
            Thread.sleep(20);
            idle();
        }
    }

    private static void advance(int seconds) {
        // The shadow player's position follows the looper clock, so advance(5) moves playback five
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    private void click(int id) {
        // Idling after the click makes the handler's effect on the service visible to the next
        // assertion.
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void playsTheListFromThePlayerScreen() throws Exception {
        open("Lesson 1", "Lesson 2");
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals("Lesson 1", service.currentItem.trackTitle);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The title is the entry's artist, and the text is trackNumber, a space and trackTitle:
        // "01" and "Lesson 1" give "01 Lesson 1".
        assertEquals("Unit 1", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("01 Lesson 1", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("gogakuplayer://player", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        advance(5);
        TextView current = activity.findViewById(R.id.player_current_time);
        // Five seconds shows as 0:00:05, and the 60000 ms duration shows as 0:01:00.
        await(() -> current.getText().toString().equals("0:00:05"));
        assertEquals("0:01:00", ((TextView) activity.findViewById(R.id.player_duration)).getText().toString());

        click(R.id.player_next_button);
        assertEquals(1, service.currentIndex);
        assertEquals("Lesson 2", service.currentItem.trackTitle);
        // While playing, the play button pauses.
        click(R.id.player_play_button);
        assertFalse(service.mediaPlayer.isPlaying());
    }

    /** Plays the first track of a paid course, downloaded and bought, from its track list on the library tab. */
    private MainActivity playTheFirstLibraryTrack() throws Exception {
        // its track list hands the player TrackItemCollector's items
        FreshDatabase.open();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The local server answers the catalogue request; load must return HTTP 200 for
        // cid=001000002, and the server is stopped once that one request is done.
        HttpServer server = PublisherApi.start();
        ItemListRequest request = new ItemListRequest();
        request.reset();
        request.listener = new SalesUpdater(app, (byte) 0);
        assertEquals(200, request.load(app, null, false, "cid=001000002"));
        server.stop(0);
        // The course is marked downloaded and bought, and its empty 01.grm file is created where
        // AppUtils says external storage is.
        ItemTable.forDownloads(app).insertDownloaded("001000002");
        BoughtDao.getInstance(app).saveBoughtState(1, "001000002");
        File dir = new File(AppUtils.getExternalStorageDir(app), "001000002");
        dir.mkdirs();
        new File(dir, "01.grm").createNewFile();
        MainActivity main = TestApp.mainActivity();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        idle();
        RootTabFragment root = main.getCurrentTabFragment();
        // The "001" passed here is the value the test later expects from u0_2.v.
        root.replaceFragment(TrackListFragment.newInstance("001000002", "001", true));
        idle();
        TrackListFragment tracks = (TrackListFragment) root.getCurrentFragment();
        // the list's worker has ended before the tap, as after a person's look at the list
        await(() -> tracks.adapter != null && tracks.adapter.getCount() > 0 && !tracks.loadThread.isAlive());
        // The player screen is built from the intent the tap started, and the service is then
        // started with a plain intent that carries no extras.
        activity = Robolectric.buildActivity(PlayerActivity.class, tapTheFirstTrack(main)).setup().get();
        controller.withIntent(new Intent(app, PlayerService.class)).startCommand(0, 1);
        idle();
        return main;
    }

    /** Taps the first row of the open track list and returns the player screen intent it starts. */
    private static Intent tapTheFirstTrack(MainActivity main) throws Exception {
        TrackListFragment tracks = (TrackListFragment) main.getCurrentTabFragment().getCurrentFragment();
        ((ListView) tracks.getView().findViewById(2131231048)).performItemClick(null, 0, 0);
        // The tap may start the screen from another thread, so this polls; peek leaves the intent
        // in place, and get below consumes it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null
                && PlayerActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aLibraryTrackPlaysUnderItsCourseAndTrackTitlesAndSavesItsCategory() throws Exception {
        playTheFirstLibraryTrack();
        assertTrue(service.mediaPlayer.isPlaying());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Neither string is set by the test; both come from the course data loaded from the
        // server.
        assertEquals("英会話入門 第2回", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("01.m4a ダイアログ", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("001", u0_2.v(app));
    }

    @Test
    public void tappingThePlayingTrackAgainOnlyReopensThePlayer() throws Exception {
        MainActivity main = playTheFirstLibraryTrack();
        // back from the player screen: the main screen pauses and resumes, binding again to the playing service
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        Intent again = tapTheFirstTrack(main);
        // Neither extra being present means the second tap hands over no new list and no start
        // order.
        assertFalse("the player is started over", again.hasExtra("start_play"));
        assertFalse("the player is handed a list again", again.hasExtra("play_position"));
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void abRepeatSeeksBackToAWhenBIsReached() throws Exception {
        open("Lesson 1");
        OriginalSeekBar bar = activity.findViewById(R.id.progressBar);
        advance(5);
        await(() -> bar.getProgress() >= 5000);
        // a is read at about 5000 ms and b at about 10000 ms, as the seek bar reports them.
        int a = bar.getProgress();
        click(R.id.player_point_a_button);
        advance(5);
        await(() -> bar.getProgress() >= 10000);
        int b = bar.getProgress();
        click(R.id.player_point_b_button);
        assertEquals(a, service.pointA);
        assertEquals(b, service.pointB);
        click(R.id.player_repeat_button); // repeat mode 0 -> 1: the A-B loop
        // One press turns the A-B loop on.
        assertEquals(1, service.loopMode);
        advance(2);
        // After two more seconds playback would pass b (about 12000 ms), so it must have been
        // sought back; the position then lies between a and b.
        await(() -> service.mediaPlayer.getCurrentPosition() < b);
        assertTrue(service.mediaPlayer.getCurrentPosition() >= a);
    }

    @Test
    public void nextAtTheLastTrackWrapsOnlyInListLoop() throws Exception {
        open("Lesson 1", "Lesson 2");
        click(R.id.player_next_button);
        // The first next moves 0 to 1; the second, at the last track with loop mode 0, leaves the
        // index at 1.
        click(R.id.player_next_button);
        assertEquals(1, service.currentIndex);
        for (int i = 0; i < 3; i++) {
            click(R.id.player_repeat_button); // 0 -> 1 -> 2 -> 3: the whole list loops
        }
        click(R.id.player_next_button);
        assertEquals(0, service.currentIndex);
        assertEquals("Lesson 1", service.currentItem.trackTitle);
    }

    @Test
    public void theEndOfTheLastTrackStopsThePlayer() throws Exception {
        open("Lesson 1");
        // 61 s runs past the 60000 ms track, and with one track and no loop that is the end of the
        // list.
        advance(61);
        await(() -> activity.isFinishing());
        // isServiceRunning is a static flag on PlayerService, and it reads false once the service
        // has stopped.
        assertFalse(PlayerService.isServiceRunning);
    }

    @Test
    public void forwardSkipJumpsByTheIntervalSetInThePreferences() throws Exception {
        // commit writes the skip step synchronously before the player reads it.
        AppUtils.getPlayerPreferences(app).edit().putInt(app.getString(R.string.pref_forward_skip_step), 10).commit();
        open("Lesson 1");
        View forward = activity.findViewById(R.id.player_forward_skip_button);
        // The hold begins on ACTION_DOWN and ends on ACTION_UP; await only makes sure a jump
        // happened before release, and the final position is checked to within 200 ms.
        forward.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        await(() -> service.mediaPlayer.getCurrentPosition() >= 2000);
        forward.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(16000, service.mediaPlayer.getCurrentPosition(), 200);
    }

    @Test
    public void aMissingNextFileIsReportedInADialog() throws Exception {
        open("Lesson 1", "missing 2");
        // The next track is the one whose file was never created.
        click(R.id.player_next_button);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG");
        assertNotNull(dialog);
        // The dialog's message is the missing-file string followed by the no-next-song string.
        assertEquals(app.getString(R.string.error_file_missing) + app.getString(R.string.error_next_no_song_list),
                dialog.getArguments().getString("message"));
        // the error notification has no buttons, so its compact view names none
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNull(shown.actions);
        assertArrayEquals(new int[0], shown.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
    }

    @Test
    public void withoutTheAudioPermissionThePlayerStops() throws Exception {
        // Denied before open, so the player screen sees no permission when it starts.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        open("Lesson 1");
        assertTrue(activity.isFinishing());
    }
}
