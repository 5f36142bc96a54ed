package app.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.ContentsLoader;
import app.adapter.ItemListRequest;
import app.billing.sync.RootTabFragment;
import app.contentdetail.ContentDetailFragment;
import app.database.FreshDatabase;
import app.dialogs.AppUtils;
import app.lesson.CategoryFragment;
import app.lesson.LibraryFragment;
import app.sales.SalesUpdater;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;
import jp.co.pelrono.gogakuplayer.testing.JobRun;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 4: deep links gogakuplayer://<host>?… parsed by DeepLinkParser and dispatched by StartActivity/MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    /**
     * JUnit creates a new instance for each test method, so this initializer picks up the
     * application Robolectric made for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read this instance's fields after the activities have run, so the activities must
     * parse into the same object; because it outlives each test, forgetTheLink resets it.
     */
    private final DeepLinkParser parser = DeepLinkParser.DEFAULT;

    /** ContentsLoader, which hands the login over, keeps the first Application it saw; each test has its own. */
    @Before
    public void forgetEarlierApps() throws Exception {
        // Reflection is needed because the field is not accessible here; set(null, null) works
        // because the field is static, so the receiver argument is ignored.
        Field instance = ContentsLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Without this reset, destination, category, restart and the other parsed fields would carry
     * over into the next test.
     */
    @After
    public void forgetTheLink() {
        parser.reset();
    }

    /**
     * parseIntent refuses any other action, even for a known host (see the ACTION_MAIN case in
     * eachHostMapsToItsDestination).
     */
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** The payload as the member site sends it: AES/CBC with the key of this hour and the IV byte of key. */
    private static String encrypt(String payload, String key) throws Exception {
        // The IV is sixteen zero bytes except the first, which is the key read as hex: "3a" gives
        // 58. A key outside 00 to ff is truncated by the byte cast, so "1ff" (511) becomes -1.
        byte[] iv = new byte[16];
        iv[0] = (byte) Integer.parseInt(key, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The AES key comes from UrlDecryptor.buildKeyIv with 0 and the key string, the same
        // derivation the parser relies on when it decrypts.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(UrlDecryptor.buildKeyIv(0, key), "AES"), new IvParameterSpec(iv));
        StringBuilder hex = new StringBuilder();
        // PKCS5 padding rounds the ciphertext up to a multiple of 16 bytes. The registered payload
        // is 62 bytes, so it becomes 64 bytes, or 128 hex characters.
        for (byte b : cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8))) {
            // For a Byte, %x prints the unsigned value, so -1 becomes "ff". Every byte therefore
            // takes exactly two lowercase hex characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Runs only the create step of StartActivity and expects it to finish at once and start
     * MainActivity. It then sets up MainActivity with the exact intent StartActivity sent, so
     * anything StartActivity put into that intent reaches it.
     */
    private MainActivity startMainFor(String uri) {
        // The value is committed before StartActivity is built, so its create step can already see
        // it.
        u0_2.A(app).edit().putString("agreement", AppUtils.getAppVersionName(app)).commit();
        JobRun.bindForReal(PurchaseService.class, PlayerService.class, SpeechRatePlayerService.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, view(uri)).create().get();
        assertTrue(start.isFinishing());
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be taken
        // only once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Drains the main looper so that tab switches and fragment transactions posted during
        // setup have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void registeredLinkHandsTheLoginOverAndOpensTheLibrary() throws Exception {
        // The email is URL-encoded inside the payload, so its @ cannot be taken for a separator of
        // the encrypted query string.
        String e = encrypt("ec_user_id=u1001&access_token=tok1&email=learner%40example.com", "3a");
        MainActivity main = startMainFor("gogakuplayer://registered?e=" + e + "&key=3a");

        assertEquals("u1001", u0_2.B(main));
        assertEquals("tok1", u0_2.C(main));
        assertTrue(u0_2.N(main));
        assertEquals("tab1", ((FragmentTabHost) main.findViewById(R.id.tabHost)).getCurrentTabTag());
        // parseIntent alone maps registered to 12 (see eachHostMapsToItsDestination); the 1 seen
        // here is the value left after the activities have handled the link.
        assertEquals(1, parser.destination);
    }

    @Test
    public void registeredLinkThatCannotBeReadShowsWhatIsMissing() throws Exception {
        String e = encrypt("ec_user_id=u1001&access_token=tok1&email=learner%40example.com", "3a");
        // Dropping the first two hex characters removes one byte: 128 characters become 126, which
        // is 63 bytes, not a multiple of 16, so the payload cannot decrypt.
        MainActivity main = startMainFor("gogakuplayer://registered?e=" + e.substring(2) + "&key=3a");

        assertFalse(u0_2.N(main));
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_ALERT_TAG");
        assertEquals(106, dialog.getArguments().getInt("id"));
        assertTrue(dialog.getArguments().getString("message").endsWith("0056"));
    }

    @Test
    public void libraryListLinkOpensItsCategoryInTheLibrary() {
        MainActivity main = startMainFor("gogakuplayer://library_list?category=001");
        assertEquals("tab1", ((FragmentTabHost) main.findViewById(R.id.tabHost)).getCurrentTabTag());
        assertTrue(((RootTabFragment) main.getSupportFragmentManager().findFragmentByTag("tab1")).getCurrentFragment() instanceof CategoryFragment);
    }

    /** A contents link opens the course's detail in the store, through its category. */
    @Test
    public void contentsLinkOpensTheCourseDetailInTheStore() throws Exception {
        // The server is started before any request is made and is stopped in finally, so a failed
        // assert does not leave it bound.
        HttpServer server = PublisherApi.start();
        try {
            // The course as the store stored it when the user saw it there (E3).
            FreshDatabase.open();
            ItemListRequest request = new ItemListRequest();
            request.reset();
            request.listener = new SalesUpdater(app, (byte) 0);
            // The load must answer 200, which means the course was stored through the SalesUpdater
            // listener before the link arrives.
            assertEquals(200, request.load(app, null, false, "cid=001000002"));
            u0_2.G(app).edit().putBoolean("pref_key_read_howto_store", true).commit();
            MainActivity main = startMainFor("gogakuplayer://contents?category=001&contents=001000002");
            assertEquals("tab2", ((FragmentTabHost) main.findViewById(R.id.tabHost)).getCurrentTabTag());
            RootTabFragment store = (RootTabFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
            // The detail's content is filled in later, so the test polls for it instead of
            // asserting right after startMainFor.
            JobRun.waitFor(() -> store.getCurrentFragment() instanceof ContentDetailFragment
                    && ((ContentDetailFragment) store.getCurrentFragment()).content != null);
            assertEquals("001000002", ((ContentDetailFragment) store.getCurrentFragment()).content.contentsId);
        } finally {
            server.stop(0);
        }
    }

    /** A track-list link without its course ends in the library, not in a main thread that reopens the track list forever. */
    @Test
    public void tracklistLinkWithoutContentsEndsInTheLibrary() throws Exception {
        // Should the link never end, this cuts it off after a while, so that the test fails instead of hanging.
        boolean[] cutOff = {false};
        // cutOff is a one-element array because the lambda can only capture effectively final
        // locals, yet the watchdog must report back through it.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(20000);
                // The endless loop runs inside one fragment transaction, which takes this lock each round.
                synchronized (Looper.getMainLooper().getQueue()) {
                    // Reads the flag before resetting it, so the assert can tell that the loop was
                    // cut off rather than ending on its own.
                    cutOff[0] = parser.restart;
                    parser.reset();
                }
            } catch (InterruptedException e) {
                // the test ended in time
            }
        });
        watchdog.start();
        MainActivity main = startMainFor("gogakuplayer://tracklist?category=001");
        // The interrupt wakes the sleep with InterruptedException, so a link that ends in time
        // leaves cutOff false; join makes the watchdog's write visible before cutOff is read.
        watchdog.interrupt();
        watchdog.join();
        assertFalse("the link kept reopening the track list", cutOff[0]);
        assertFalse(parser.restart);
        assertEquals("tab1", ((FragmentTabHost) main.findViewById(R.id.tabHost)).getCurrentTabTag());
        assertTrue(((RootTabFragment) main.getSupportFragmentManager().findFragmentByTag("tab1")).getCurrentFragment() instanceof LibraryFragment);
    }

    @Test
    public void barePlayerLinkWithNothingPlayingRunsTheStartupWorkThenFallsBackToTheStore() throws Exception {
        HttpServer server = PublisherApi.start();
        try {
            u0_2.A(app).edit().putString("agreement", AppUtils.getAppVersionName(app)).commit();
            u0_2.M(app).edit().putString("infoUpdate", "20240501000000").commit();
            u0_2.G(app).edit().putBoolean("pref_key_read_howto_store", true).commit();
            JobRun.bindForReal(PurchaseService.class, PlayerService.class, SpeechRatePlayerService.class);
            // This test uses setup() rather than create(), and its StartActivity finishes only
            // after its own work, so the test waits for isFinishing instead of asserting it at
            // once.
            StartActivity start = Robolectric.buildActivity(StartActivity.class, view("gogakuplayer://player")).setup().get();
            JobRun.waitFor(start::isFinishing);
            assertFalse(start.navigated);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("tab2", ((FragmentTabHost) main.findViewById(R.id.tabHost)).getCurrentTabTag());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eachHostMapsToItsDestination() {
        // Host i maps to destination i + 2, so "top" gives 2, "download" gives 11 and "playlist"
        // gives 14. The null at index 11 skips destination 13.
        String[] hosts = {"top", "library", "library_list", "tracklist", "purchase", "purchase_list", "contents",
                "setting", "player", "download", "registered", null, "playlist"};
        for (int i = 0; i < hosts.length; i++) {
            if (hosts[i] != null) {
                assertTrue(hosts[i], parser.parseIntent(view("gogakuplayer://" + hosts[i])));
                assertEquals(hosts[i], i + 2, parser.destination);
            }
        }
        // An unknown host is refused even when it carries known parameters.
        assertFalse(parser.parseIntent(view("gogakuplayer://unknown?category=001")));
        assertFalse(parser.parseIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("gogakuplayer://top"))));

        // Parameters may come as extras; they join the link that a restart hands on.
        assertTrue(parser.parseIntent(view("gogakuplayer://tracklist?restart=1").putExtra("category", "001").putExtra("contents", "001000002")));
        assertEquals("001", parser.category);
        assertEquals("001000002", parser.contents);
        assertTrue(parser.restart);
        assertEquals("gogakuplayer://tracklist?restart=1&category=001&contents=001000002", parser.resolvedUrl);
    }

    @Test
    public void downloadPayloadIsTakenOnlyWhenItDecryptsToItsFields() throws Exception {
        // Key 3a must decrypt this payload into its fields; dl, category and contents are then set
        // from the decrypted text.
        assertTrue(parser.parseIntent(view("gogakuplayer://download?e=" + encrypt("dl=1&category=001&contents=001000002", "3a") + "&key=3a")));
        assertEquals("1", parser.dl);
        assertEquals("001000002", parser.contents);

        // A payload without its fields, a payload cut short, and a plain query are all refused.
        String whole = encrypt("dl=1&category=001&contents=001000002", "3a");
        // Each refused query still parses as a download link (destination 11) but leaves all three
        // fields null. Since the earlier call set dl to "1", this also shows that each parseIntent
        // call clears the fields first. The shortened payload loses one byte: 96 hex characters
        // become 94, or 47 bytes.
        String[] refused = {
                "e=" + encrypt("dl=1&x=2", "3a") + "&key=3a",
                "e=" + whole.substring(0, whole.length() - 2) + "&key=3a",
                "dl=1&category=001&contents=001000002"};
        for (String query : refused) {
            assertTrue(parser.parseIntent(view("gogakuplayer://download?" + query)));
            assertEquals(11, parser.destination);
            assertNull(query, parser.category);
            assertNull(query, parser.contents);
            assertNull(query, parser.dl);
        }
    }
}
