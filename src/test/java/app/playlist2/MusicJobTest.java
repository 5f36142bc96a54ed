/*
 * Robolectric tests of the music tab and the player, run against the stub MediaStore. setUp opens
 * a fresh database, starts the publisher stub server, mounts storage, grants audio read
 * permission, registers MediaStoreRows and inserts five songs of differing mime types across two
 * albums. Each list test opens a tab through open(), which waits until the list fragment's adapter
 * holds items and its worker has settled. The test then clicks rows and polls with await, which
 * idles the main looper between checks. play() builds PlayerService itself and hands its binder to
 * bindService before PlayerActivity starts, so the activity and the assertions share that one
 * service, which stopServer destroys.
 */
package app.playlist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

import app.billing.sync.TabType;
import app.database.FreshDatabase;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.custom.MarqueeView;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 18: the music tab lists the device's audio from MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {
    /**
     * Gives each song a real file for its _data path; the folder and its files are removed after
     * every test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private MainActivity activity;
    /**
     * Only play() sets this field, so it stays null in tests that never open the player, and
     * stopServer checks for that.
     */
    private ServiceController<PlayerService> service;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.open();
        server = PublisherApi.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // This has to run before the song() calls, because the resolver sends their inserts on
        // MediaStore's authority to this provider.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // Album X (album id 10) holds Bravo as track 2, Alpha as track 1 and Echo as track 3, and
        // Album Y (id 20) holds Charlie as track 1 and Delta as track 2. The list assertions
        // expect the ogg and flac songs to be left out.
        song(1, "b.mp3", "Bravo", "audio/mpeg", 10, "Album X", 2);
        song(2, "a.m4a", "Alpha", "audio/mp4", 10, "Album X", 1);
        song(3, "c.wav", "Charlie", "audio/x-wav", 20, "Album Y", 1);
        song(4, "d.ogg", "Delta", "audio/ogg", 20, "Album Y", 2);
        song(5, "e.flac", "Echo", "audio/flac", 10, "Album X", 3);
    }

    @After
    public void stopServer() {
        server.stop(0);
        if (service != null) {
            service.destroy();
        }
    }

    private void song(long id, String file, String title, String mime, long albumId, String album, int track) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        // newFile creates an empty file and throws if that name already exists, so each file name
        // is used only once per test.
        values.put("_data", folder.newFile(file).getPath());
        values.put("title", title);
        values.put("artist", "Artist " + album);
        values.put("album", album);
        values.put("album_id", albumId);
        // The artist id is copied from the album id, so each album has exactly one artist, "Artist
        // " plus the album name.
        values.put("artist_id", albumId);
        values.put("mime_type", mime);
        values.put("track", track);
        // date_added repeats the row id, so the order of insertion is also the order of date.
        values.put("date_added", id);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void songsTabListsOnlyThePlayableTypes() throws Exception {
        MusicListFragment list = open(TabType.MUSIC_SINGLE);
        // Bravo was inserted first, yet Alpha is expected first; Delta and Echo are expected to be
        // missing.
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), titles(list));
    }

    @Test
    public void albumsTabListsAlbumsAndAnAlbumItsTracksInTrackOrderAndASongPlaysUnderItsTitleAndArtist() throws Exception {
        MusicListFragment list = open(TabType.MUSIC_ALBUM);
        // Each album name appears once even though Album X has three rows, because the provider's
        // album query is distinct.
        assertEquals(List.of("Album X", "Album Y"), titles(list));

        ListView rows = list.getView().findViewById(2131231048);
        // Position 0 is Album X, the first of the two album rows.
        rows.performItemClick(null, 0, 0);
        await(() -> titles(list).contains("Alpha"));
        // The next click loads the album's tracks again, and settle waits so that load cannot find
        // the first one still running.
        settle(list);
        // Only the playable tracks of Album X are expected, in track order: Alpha is track 1 and
        // Bravo is track 2. Echo, track 3, is a flac file and does not appear.
        assertEquals(List.of("Alpha", "Bravo"), titles(list));

        // a song row plays the album's list in the player, under the song's title and artist
        rows.performItemClick(null, 1, 0);
        // Idling runs the click handler, which records the started activity instead of launching
        // it, so play() has to launch it from the recorded intent.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = play(intent);
        assertEquals(List.of("Bravo", "Artist Album X"), ((MarqueeView) player.findViewById(R.id.player_title_marquee)).items);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Bravo", notification.extras.getString(Notification.EXTRA_TITLE));
        // Bravo is track 2 of Album X, so the expected text is its track number followed by the
        // artist, "2 Artist Album X".
        assertEquals("2 Artist Album X", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theSortPopupsDescendingButtonListsAnAlbumBackwards() throws Exception {
        MusicListFragment list = open(TabType.MUSIC_ALBUM);
        ((ListView) list.getView().findViewById(2131231048)).performItemClick(null, 0, 0);
        await(() -> titles(list).contains("Alpha"));
        settle(list);
        list.getView().findViewById(2131231139).performClick(); // the sort link
        idle();
        String descending = activity.getString(R.string.title_descending);
        // The sort popup lives in its own window, so every view held by the shadow window manager
        // is searched, and a button is clicked in each popup that carries the descending text.
        for (android.view.View popup : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews()) {
            android.view.View button = findText(popup, descending);
            if (button != null) {
                button.performClick();
            }
        }
        // Reversed track order puts Bravo (track 2) before Alpha (track 1).
        await(() -> titles(list).equals(List.of("Bravo", "Alpha")));
        // The stored sort value is expected to be 2; the default of 1 applies only when nothing
        // has been stored.
        assertEquals(2, u0_2.A(activity).getInt("music_sort_order_key", 1));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null. contentEquals compares the characters of any CharSequence, styled text included.
     */
    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anAudioFileOpenedFromAnotherAppPlaysUnderItsMediaStoreTitle() throws Exception {
        // This row has no _id, so SQLite assigns the next row id, 6 after the five setUp songs. It
        // also carries no album, track or date.
        File file = folder.newFile("f.mp3");
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("title", "Foxtrot");
        values.put("artist", "Someone");
        values.put("mime_type", "audio/mpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        PlayerActivity player = play(view(file));
        // The service's current item is expected to hold the MediaStore title in subtitleUrl and
        // the file path in lastModified.
        assertEquals("Foxtrot", service.get().currentItem.subtitleUrl);
        assertEquals(List.of("Foxtrot", "Someone"), ((MarqueeView) player.findViewById(R.id.player_title_marquee)).items);
        assertEquals(file.getPath(), service.get().currentItem.lastModified);
        assertTrue(service.get().mediaPlayer.isPlaying());
    }

    @Test
    public void anAudioFileMediaStoreLacksDoesNotPlayMediaStoresFirstSong() throws Exception {
        // g.mp3 has no MediaStore row, unlike the Foxtrot file in the test above.
        File file = folder.newFile("g.mp3");
        play(view(file));
        // MediaStore's first row, Bravo, is a file too: the opened file is loaded and played, not it
        assertEquals(file.getPath(), service.get().currentItem.lastModified);
        assertTrue(service.get().mediaPlayer.isPlaying());
    }

    private static Intent view(File file) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/mpeg")
                .setClass(RuntimeEnvironment.getApplication(), PlayerActivity.class);
    }

    /** Opens the player with the intent, its PlayerService bound and started as the app starts it. */
    private PlayerActivity play(Intent intent) {
        // Every data source reports a 60000 ms duration and no preparation delay, so the shadow
        // player prepares at once and can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // create() alone does not deliver a start command; that is sent further down, once the
        // activity has asked for the service.
        service = Robolectric.buildService(PlayerService.class).create();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // bindService for PlayerService then returns this controller's binder, so the activity
        // talks to the same instance the assertions read through service.get().
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.get().onBind(null));
        u0_2.d0(app, false); // the last playback used the normal player
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The intent the activity started the service with is taken from the recorded started
        // services and delivered to the built service as a start command, with flags 0 and start
        // id 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        idle();
        return player;
    }

    /**
     * Checks the condition before each wait, so a condition that is already true returns at once.
     * Otherwise it polls every 20 ms, idling the main looper so posted UI work runs, and fails
     * with "timed out" after 5 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }

    private MusicListFragment open(TabType tab) throws Exception {
        // Tag "tab3" selects the music root tab; the song and album tabs sit inside
        // MusicTabsFragment's own tab host.
        activity = TestApp.mainActivity();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab3");
        idle();
        FragmentTabHost musicTabs = find(activity.getSupportFragmentManager(), MusicTabsFragment.class).getView().findViewById(R.id.tabhost);
        musicTabs.setCurrentTabByTag(tab.tag);
        idle();
        long deadline = System.currentTimeMillis() + 5000;
        MusicListFragment list;
        // Loops until the list fragment exists and its adapter has at least one item, or until 5 s
        // pass. The assertion that follows accepts an empty list but not a missing fragment,
        // adapter or item list.
        while (((list = find(activity.getSupportFragmentManager(), MusicListFragment.class)) == null
                || list.adapter == null || list.adapter.items == null || list.adapter.items.isEmpty())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("music list loaded", list != null && list.adapter != null && list.adapter.items != null);
        settle(list);
        return list;
    }

    /** Waits until the list's worker has ended and its posted update has run: loadAsync refuses a load while it runs. */
    private static void settle(MusicListFragment list) throws InterruptedException {
        await(() -> {
            // The worker field is read once before idling. If idling starts a new worker, the
            // field no longer matches and the wait goes on for another round.
            Thread worker = list.worker;
            boolean ended = worker == null || !worker.isAlive();
            idle();
            return ended && worker == list.worker;
        });
    }

    private static List<String> titles(MusicListFragment list) {
        return titles(list.adapter.items);
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        // A null item list gives an empty title list, so await conditions can run before the
        // adapter is filled.
        for (Song song : songs == null ? List.<Song>of() : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    /**
     * Depth-first over the added fragments and their child fragment managers; it returns the first
     * instance of the type in that order, or null.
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

    private static void idle() {
        // Runs only the tasks already due on the main looper; it does not wait for background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
