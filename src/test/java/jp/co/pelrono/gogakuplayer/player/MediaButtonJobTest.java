/*
 * Checks how PlayerService reacts to media keys and to the headset being unplugged, with
 * Robolectric's main looper serving as the clock. Every test starts from the state that setUp
 * builds: a started service playing index 0 of three temp-file entries, which are handed over in
 * ResultCache under "set_play_item" and then sent as message 111. Key presses go either through
 * CustomMediaButtonReceiver.onReceive or straight to the service's mediaSessionCallback. After
 * each press the looper is run so posted work lands before the assertions, and idleFor spaces
 * presses in time because presses that come too soon are ignored.
 */
package jp.co.pelrono.gogakuplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.bookmarks.ContentEntry;
import app.dialogs.ResultCache;

/** Job 23: headset and media buttons, and unplugging the headset, steer PlayerService. */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlayerService> controller;
    private PlayerService service;

    /** A started PlayerService playing the first of three downloaded tracks, set through message 111. */
    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Every data source reports a 60000 ms duration and a zero preparation delay, so prepare
        // finishes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Running onStartCommand (flags 0, start id 1) makes this a started service, which the
        // stopped-by-self check further down depends on.
        controller = Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
        service = controller.get();
        ArrayList<ContentEntry> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ContentEntry entry = new ContentEntry();
            // createTempFile makes a real, empty file, so each entry's lastModified holds the path
            // of a file that exists.
            entry.lastModified = File.createTempFile("track", ".mp3").getPath();
            list.add(entry);
        }
        ResultCache.instance.map.put("set_play_item", list);
        Message message = Message.obtain(null, 111);
        // An empty Bundle makes getData non-null while passing no playback options.
        message.setData(new Bundle());
        // The service's handler runs on the main looper, so nothing plays until the looper is
        // idled on the next line.
        service.serviceMessenger.send(message);
        // the device has been up longer than the 800 ms that the buttons' debounce waits for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.isPlaying);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the receiver directly with a key-down event instead of broadcasting, then idles so
     * whatever it posts to the service has run before the caller asserts.
     */
    private void press(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        new CustomMediaButtonReceiver().onReceive(app, intent);
        idle();
    }

    @Test
    public void headsetButtonsReachThePlayer() {
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(1, service.currentIndex);
        // Waits past the debounce window so the pause press is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(service.mediaPlayer.isPlaying());
    }

    @Test
    public void aSecondPressWithin800msIsIgnored() {
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        // Trace: the first press moves 0 to 1; the press 500 ms later is ignored; the third press
        // comes 1000 ms after the first accepted one and moves 1 to 2, so the ignored press must
        // not restart the 800 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(1, service.currentIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(2, service.currentIndex);
    }

    /** The host hands media keys to the session's callback (Robolectric's session does not route them). */
    @Test
    public void theMediaSessionCallbackPausesAndResumes() {
        sessionKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(service.mediaPlayer.isPlaying());
        sessionKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(service.mediaPlayer.isPlaying());
    }

    private void sessionKey(int keyCode) {
        // Calls the callback directly; the one-second idleFor both runs the posted work and keeps
        // the next key outside the debounce window.
        service.mediaSessionCallback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A music-tab list looping as a whole, whose only track has failed, stops at the next press instead of skipping on without end. */
    @Test
    public void nextInALoopedListOfFailedTracksStops() throws Exception {
        ContentEntry gone = new ContentEntry();
        // The file is named under the cache dir but never created, so playing it fails.
        gone.lastModified = new File(app.getCacheDir(), "gone.mp3").getPath();
        gone.pendingDelete = true;
        ArrayList<ContentEntry> list = new ArrayList<>();
        list.add(gone);
        ResultCache.instance.map.put("set_play_item", list);
        Bundle data = new Bundle();
        // Loop mode 3 loops the whole list, so without a stop a next press would keep landing on
        // the same failed track.
        data.putInt("play_loop", 3);
        Message message = Message.obtain(null, 111);
        message.setData(data);
        service.serviceMessenger.send(message);
        idle();
        // The failed track's path has been recorded in the service's favorites by the time the
        // looper is idle.
        assertTrue(service.favorites.contains(gone.lastModified));
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unpluggingTheHeadsetPauses() {
        // A real broadcast, so it only reaches the service if the service registered a receiver
        // for this action.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(service.isPlaying);
    }
}
