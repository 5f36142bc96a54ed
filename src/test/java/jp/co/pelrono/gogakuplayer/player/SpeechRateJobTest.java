/*
 * Checks speech-rate playback in several cases: the hand-over from PlayerService to
 * SpeechRatePlayerService, the amount of audio written at a chosen speed, pausing, the speed
 * slider, and the cases where speech rate is refused. setUp makes Robolectric's extractor and
 * codec shadows decode like a capable device, binds each service class to its own real instance,
 * and stores a licence expiry. Each test then opens PlayerActivity on one tone track and replays
 * the service start the activity asked for. Output is measured by a ShadowAudioTrack listener that
 * adds every written byte count to an AtomicInteger. await polls with real sleeps because decoding
 * and conversion run on other threads.
 */
package jp.co.pelrono.gogakuplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.google.android.gms.internal.play_billing.u0_2;

import app.billing.sync.PlaybackMode;
import app.bookmarks.AudioPlayer;
import app.bookmarks.ContentEntry;
import app.dialogs.AppUtils;
import app.dialogs.ResultCache;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.custom.SpeechRateSeekBar;
import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

/** Job 14: slow and fast speech through SpeechRatePlayerService and the speech-rate converter. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRateJobTest {
    /**
     * Sample rate in Hz of the mono tone, used for the extractor formats, the tone and the
     * byte-rate arithmetic.
     */
    private static final int RATE = 16000;
    /**
     * Track length in seconds, shared by the media player info, the extractor duration and the
     * tone's length.
     */
    private static final int SECONDS = 2;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Total PCM bytes written to any AudioTrack; the listener runs on the writing thread, which is
     * why an atomic counter is used.
     */
    private final AtomicInteger written = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.addAndGet(data.length);
    private ServiceController<PlayerService> normal;
    private ServiceController<SpeechRatePlayerService> speechRate;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // MediaPlayer reports 2000 ms for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SECONDS * 1000, 0));
        ShadowAudioTrack.addAudioDataListener(listener);
        // as on a device, unbinding does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        decodersPassTheDeviceTest();
        normal = Robolectric.buildService(PlayerService.class).create();
        speechRate = Robolectric.buildService(SpeechRatePlayerService.class).create();
        // Each service class is bound to its own instance, matched by an intent naming that class.
        bindForReal(PlayerService.class, normal.get().onBind(null));
        bindForReal(SpeechRatePlayerService.class, speechRate.get().onBind(null));
        // what the start-up stores: the speech-rate SDK's own expiry date
        storeExpiry(new SimpleDateFormat("yyyyMMddHHmmss").format(SpeechRateAudioConverter.getSpeechRateExpiryDate()));
    }

    @After
    public void tearDown() {
        // The listener registry is static, so removing it keeps later tests' counts clean.
        ShadowAudioTrack.removeAudioDataListener(listener);
        normal.destroy();
        speechRate.destroy();
    }

    /** The test files that SpeechRatePlayerService's device test unzips decode here as on a capable device. */
    private void decodersPassTheDeviceTest() {
        for (String name : new String[] {"01_p1000m_low.m4a", "02_p1000m_high.m4a", "03_p1000s_he_64.m4a",
                "04_p1000s_he_80.m4a", "05_p1000s.mp3", "06_p1000s.ogg", "07_p1000s_lc.m4a", "08_p1000s_128.m4a"}) {
            // The MIME type follows the suffix: "05_p1000s.mp3" gives MPEG, "06_p1000s.ogg" gives
            // Vorbis, and every .m4a gives AAC.
            String mime = name.endsWith("mp3") ? MediaFormat.MIMETYPE_AUDIO_MPEG
                    : name.endsWith("ogg") ? MediaFormat.MIMETYPE_AUDIO_VORBIS : MediaFormat.MIMETYPE_AUDIO_AAC;
            MediaFormat format = MediaFormat.createAudioFormat(mime, RATE, 1);
            format.setLong(MediaFormat.KEY_DURATION, SECONDS * 1000000L);
            // Each path in the cache dir, where the device test's files are expected, yields a
            // two-second mono track whose samples are the tone.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(new File(app.getCacheDir(), name).getAbsolutePath()), format, tone());
            // a pass-through decoder that, like a device's, takes a little time for each buffer
            ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so a thread that is being stopped still sees it.
                    Thread.currentThread().interrupt();
                }
                out.put(in);
            }));
        }
    }

    private void bindForReal(Class<?> type, android.os.IBinder binder) {
        ComponentName name = new ComponentName(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), name, binder);
    }

    private void storeExpiry(String yyyyMMddHHmmss) {
        // For example "20200101000000" is stored as the long 20200101000000.
        AppUtils.getPlayerPreferences(app).edit().putLong(app.getString(R.string.pref_expire_time), Long.parseLong(yyyyMMddHHmmss)).commit();
    }

    /** The course track is a tone that the device's decoder (a pass-through here) turns into 16-bit PCM. */
    private void open(PlaybackMode mode, float speed, boolean startPlay) throws Exception {
        // The speed is stored before the screen opens so the service reads it at start.
        AppUtils.getPlayerPreferences(app).edit().putFloat(app.getString(R.string.pref_speed), speed).commit();
        File dir = new File(app.getExternalFilesDir(null), "001000002");
        dir.mkdirs();
        File file = new File(dir, "t1.mp3");
        // The empty file lets the player find the track, while the extractor supplies its audio
        // for this path as MPEG.
        file.createNewFile();
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, RATE, 1);
        format.setLong(MediaFormat.KEY_DURATION, SECONDS * 1000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, tone());

        ContentEntry entry = new ContentEntry();
        entry.title = "English course";
        entry.contentId = "001000002";
        entry.trackId = "1";
        entry.checksum = "t1";
        entry.trackNumber = "01";
        entry.lastModified = file.getName();
        ArrayList<ContentEntry> list = new ArrayList<>();
        list.add(entry);
        ResultCache.instance.map.put("set_play_item", list);
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("play_function", mode).putExtra("start_play", startPlay);
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // NORMAL starts PlayerService; any other mode starts the speech-rate service.
        startService(mode == PlaybackMode.NORMAL ? normal : speechRate);
    }

    /** Runs onStartCommand of the service that the app started, as the system would. */
    private void startService(ServiceController<?> controller) {
        Intent started;
        // Skips started-service intents of the other class; if none matches, getNextStartedService
        // returns null and the test fails on getComponent.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(controller.get().getClass().getName()));
        controller.withIntent(started).startCommand(0, 1);
        idle();
    }

    private static byte[] tone() {
        // Two bytes per 16-bit sample: 16000 × 2 × 2 = 64000 bytes.
        byte[] pcm = new byte[RATE * SECONDS * 2];
        for (int i = 0; i < RATE * SECONDS; i++) {
            // A 440 Hz sine at amplitude 12000, well inside the short range.
            short s = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / RATE));
            // Little-endian: the low byte comes first, as 16-bit PCM expects.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds of real time, since each decoded buffer takes at least 5 ms.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void theSpeedButtonHandsTheTrackOverToSpeechRatePlayback() throws Exception {
        open(PlaybackMode.NORMAL, 2.0f, true);
        assertTrue(normal.get().isPlaying);
        activity.findViewById(R.id.player_speed_button).performClick();
        idle();
        // The speed button starts the speech-rate service, and its start is replayed here.
        startService(speechRate);
        SpeechRatePlayerService service = speechRate.get();
        assertTrue(shadowOf(normal.get()).isStoppedBySelf());
        await(() -> written.get() > 0);
        assertEquals("t1.mp3", service.currentItem.lastModified);
        assertTrue(service.isPlaying);
        assertEquals(1 / 2.0f, service.playRate, 0.001f); // the converter is given 1 / speed
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void theTrackIsHeardAtTheChosenSpeed() throws Exception {
        u0_2.Z(app, true); // speech-rate playback switched on in the settings
        // The speed is 2.0 and playback starts at once.
        open(PlaybackMode.SPEECH_RATE, 2.0f, true);
        // A null converter means conversion has finished, so the count is final.
        await(() -> written.get() > 0 && AudioPlayer.instance.converter == null);
        // the whole track, with the half second of silence that the codec appends, at twice the speed
        assertEquals((SECONDS + 0.5) / 2.0, (double) written.get() / (RATE * 2), 0.1);
    }

    @Test
    public void thePlayButtonPausesTheSpeechRateTrack() throws Exception {
        u0_2.Z(app, true);
        // as on a device, each write returns once the track has played it
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            try {
                // At 32000 bytes per second a 4096-byte write blocks for 128 ms, so the track is
                // still mid-playback when the button is pressed.
                Thread.sleep(data.length * 1000L / (RATE * 2));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        open(PlaybackMode.SPEECH_RATE, 1.0f, true);
        await(() -> written.get() > 0);
        activity.findViewById(R.id.player_play_button).performClick();
        idle();
        // Both the service flag and the AudioTrack state must show the pause.
        assertFalse(speechRate.get().isPlaying);
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, AudioPlayer.instance.audioTrack.getPlayState());
    }

    @Test
    public void theSliderSnapsToSpeedsFrom05To30() throws Exception {
        u0_2.Z(app, true);
        open(PlaybackMode.SPEECH_RATE, 1.0f, false); // opened paused, so the player stays on the track
        await(() -> speechRate.get().isReady);
        SpeechRateSeekBar slider = activity.findViewById(R.id.main_speech_rate_slider);
        slider.getOnSpeechRateSeekBarChangeListener().onSpeechRateChanged(40, 0, 1); // released below the scale
        idle();
        // 40 maps to the lowest speed, 0.5, so playRate is 1 / 0.5 = 2.0 and the label reads
        // "x0.5".
        assertEquals(1 / 0.5f, speechRate.get().playRate, 0.001f);
        assertEquals("x0.5", ((TextView) activity.findViewById(R.id.player_speed_button)).getText().toString());
        // 300 maps to 3.0; the converter gets 1 / 3.0, and 3.0 is saved as the stored speed.
        slider.getOnSpeechRateSeekBarChangeListener().onSpeechRateChanged(300, 0, 1);
        idle();
        assertEquals(1 / 3.0f, AudioPlayer.instance.converter.getSpeechRateParameter().getPlay(), 0.001f);
        assertEquals(3.0f, AppUtils.getPlayerPreferences(app).getFloat(app.getString(R.string.pref_speed), 0), 0.001f);
    }

    @Test
    public void aPlayerClosedBeforeItsServiceAnswersStaysBoundToNoService() {
        // Only create runs, so the screen is never started or resumed before it is destroyed.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("play_function", PlaybackMode.NORMAL)).create();
        // the speed button rebinds to the speech-rate service; the player closes before either service answers
        player.get().findViewById(R.id.player_speed_button).performClick();
        player.destroy();
        // After destroy, the activity's connection must not remain among the app's bound
        // connections.
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(player.get().serviceConnection));
    }

    @Test
    public void anExpiredLicenceRefusesSpeechRate() throws Exception {
        // A date already past; the speed button must then leave the player on normal playback.
        storeExpiry("20200101000000");
        open(PlaybackMode.NORMAL, 2.0f, true);
        activity.findViewById(R.id.player_speed_button).performClick();
        idle();
        assertFalse(activity.isSpeechRatePlayback);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG"));
        // The speech-rate service was never prepared.
        assertFalse(speechRate.get().isReady);
    }

    @Test
    public void aDeviceThatFailedTheDecoderTestGetsNoSpeechRate() {
        u0_2.Z(app, true);
        u0_2.G(app).edit().putInt("speechRateStatus_key", 3).commit(); // the start-up's device test: decoder error
        // Only onCreate runs, after the status above has been stored.
        Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(u0_2.u(app));
    }
}
