/*
 * Tests the store detail's download button and the publisher purchase check, against a local
 * publisher server that is started with StoreScreens prepared before each test. The tests open the
 * store tab through StoreScreens, tap the download button, and read the results through
 * StoreScreens.alert by dialog id and through startedDownload. Each test calls startedDownload
 * once before acting, so the later call reports only what the action started. openLink builds an
 * encrypted download link and opens the main screen with it. publisherCheckResults calls
 * PurchaseVerifier.verify directly for each status.
 */
package app.contentdetail;

import static app.contentdetail.StoreScreens.alert;
import static app.contentdetail.StoreScreens.idle;
import static app.contentdetail.StoreScreens.press;
import static app.contentdetail.StoreScreens.startedDownload;
import static app.contentdetail.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.PurchaseResult;
import app.billing.PurchaseVerifier;
import app.database.BoughtDao;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 9: a content's download button in the store detail, and the publisher's purchase check behind it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = PublisherApi.start();
        StoreScreens.prepare();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Clicks the view with this id in the detail view, then runs the main looper so the resulting
     * dialog is shown.
     */
    private static void tapDownload(ContentDetailFragment detail) {
        detail.getView().findViewById(2131230879).performClick();
        idle();
    }

    @Test
    public void freeContentDownloadsWithoutPlay() throws Exception {
        MainActivity activity = StoreScreens.main("tab2");
        ContentDetailFragment detail = StoreScreens.detail(activity, "001000001");
        startedDownload();
        tapDownload(detail);
        // For free content, alert 231 must be pressed before the download of 001000001 starts.
        press(alert(detail.getFragmentManager(), 231));
        assertEquals("001000001", startedDownload());
    }

    @Test
    public void paidContentNeverDownloadsWithoutPurchase() throws Exception {
        MainActivity activity = StoreScreens.main("tab2");
        ContentDetailFragment detail = StoreScreens.detail(activity, "001000003");
        startedDownload();
        tapDownload(detail);
        // Waits for either dialog, so the asserts below tell the error report apart from a wrong
        // free-download prompt.
        waitFor(() -> alert(detail.getFragmentManager(), 0) != null || alert(detail.getFragmentManager(), 231) != null);
        assertNotNull("Play unavailable reported", alert(detail.getFragmentManager(), 0));
        assertNull("no free-download dialog", alert(detail.getFragmentManager(), 231));
        assertNull("no download", startedDownload());
        // Without a purchase, no pending-purchase mark may be stored for 001000003.
        assertFalse(BoughtDao.getInstance(activity).hasPendingPurchase("001000003"));
    }

    /** The publisher's check (P3) of a logged-in owner marks it purchased; the download button then downloads it. */
    @Test
    public void ownerDownloadsAfterPublisherCheck() throws Exception {
        StoreScreens.login("learner", "pass1234");
        MainActivity activity = StoreScreens.main("tab2");
        com.google.android.gms.internal.play_billing.u0_2.p0(activity, true);
        ContentDetailFragment detail = StoreScreens.detail(activity, "001000002");
        // The detail's purchased flag is set asynchronously once the check answers; only then is
        // the button tapped, and alert 233 comes before the download.
        waitFor(() -> detail.purchased);
        assertTrue(detail.purchased);
        startedDownload();
        tapDownload(detail);
        press(alert(detail.getFragmentManager(), 233));
        assertEquals("001000002", startedDownload());
    }

    /**
     * The publisher site's download link (dl=2) runs the purchase check for the logged-in account: an owned content
     * downloads, one the account does not own does not.
     */
    @Test
    public void downloadLinkChecksThePurchase() throws Exception {
        StoreScreens.login("learner", "pass1234");
        MainActivity activity = openLink("dl=2&category=001&contents=001000002");
        // The link's check must first mark 001000002 before any download is awaited.
        waitFor(() -> BoughtDao.getInstance(activity).hasPendingPurchase("001000002"));
        String started = null;
        // Polls startedDownload up to 100 times, with a waitFor pass and a 100 ms sleep each time,
        // so roughly 10 seconds.
        for (int i = 0; i < 100 && started == null; i++) {
            waitFor(() -> true);
            Thread.sleep(100);
            started = startedDownload();
        }
        assertEquals("001000002", started);

        // A content the account does not own must raise alert 0, start no download and leave no
        // pending mark.
        MainActivity other = openLink("dl=2&category=001&contents=001000003");
        waitFor(() -> alert(other.getSupportFragmentManager(), 0) != null);
        assertNotNull("not purchased reported", alert(other.getSupportFragmentManager(), 0));
        assertNull(startedDownload());
        assertFalse(BoughtDao.getInstance(activity).hasPendingPurchase("001000003"));
    }

    /** A restart link as the start screen hands it over, its query encrypted as the publisher's site does (all-zero key table). */
    private static MainActivity openLink(String query) throws Exception {
        // Waits for the StoreScreens sync before the link is built.
        StoreScreens.awaitSync();
        // AES in CBC mode with PKCS5 padding; the IV's first byte is 0x0a and the link carries
        // key=0a.
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        iv[0] = 0x0a;
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(new byte[16], "AES"), new javax.crypto.spec.IvParameterSpec(iv));
        StringBuilder hex = new StringBuilder();
        // Each ciphertext byte becomes two lowercase hex digits, which form the e parameter.
        for (byte b : cipher.doFinal(query.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("gogakuplayer://download?e=" + hex + "&key=0a&restart=true"));
        // The link is parsed by DeepLinkParser.DEFAULT, and MainActivity is then built with the
        // same intent.
        app.link.DeepLinkParser.DEFAULT.parseIntent(link);
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Clears any download start recorded while the activity was set up.
        startedDownload();
        return activity;
    }

    /** P3 statuses: 1 purchased (and stored), 2 pending, 3 or none not purchased; an expired login asks to log in again. */
    @Test
    public void publisherCheckResults() throws Exception {
        MainActivity activity = StoreScreens.main("tab2");
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        // Before any login the check must report NO_PURCHASED.
        assertEquals("guest", PurchaseResult.NO_PURCHASED, PurchaseVerifier.verify(activity, fm, "001000002"));
        StoreScreens.login("learner", "pass1234");
        // After login, status 1 gives PURCHASED and stores the pending-purchase mark checked next.
        assertEquals(PurchaseResult.PURCHASED, PurchaseVerifier.verify(activity, fm, "001000002"));
        assertTrue(BoughtDao.getInstance(activity).hasPendingPurchase("001000002"));
        assertEquals(PurchaseResult.PENDING, PurchaseVerifier.verify(activity, fm, "002000001"));
        assertEquals(PurchaseResult.NO_PURCHASED, PurchaseVerifier.verify(activity, fm, "009000001"));
        assertEquals(PurchaseResult.NO_PURCHASED, PurchaseVerifier.verify(activity, fm, "001000003"));
        com.google.android.gms.internal.play_billing.u0_2.h0(activity, "expired");
        // The call with "expired" must make the check return ERROR_LOGIN; idle then lets re-login
        // alert 605 show.
        assertEquals(PurchaseResult.ERROR_LOGIN, PurchaseVerifier.verify(activity, fm, "001000003"));
        idle();
        assertNotNull("re-login dialog", alert(fm, 605));
    }
}
