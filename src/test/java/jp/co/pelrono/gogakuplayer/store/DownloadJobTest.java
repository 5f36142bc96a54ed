/*
 * Drives PurchaseService under Robolectric against a local publisher server. Each test starts with
 * a fresh database, an empty download queue in AppUtils.lock.items, external storage reported as
 * mounted and ample space registered on its volume. download builds the ContentEntry intent, calls
 * onStartCommand directly and polls up to 20 seconds for notification 5590003 to show the
 * all-complete title. It then asserts that the queue is empty. The tests cover unpacked files and
 * records, the notification tap, two queued downloads, self-stop once unbound, stored files that
 * differ from the served ones yet read back intact, and three failure paths.
 */
package jp.co.pelrono.gogakuplayer.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.contentdetail.ContentEntry;
import app.database.BoughtDao;
import app.database.ContentsDatabase;
import app.database.FreshDatabase;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import app.model.ContentItem;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;
import jp.co.pelrono.gogakuplayer.tools.DeleteNotificationActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    /**
     * The content id used by most tests. zipUrl maps any id to its zip on the server.
     */
    private static final String ID = "001000001";
    private HttpServer server;
    private Context ctx;
    private File vol;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.open();
        // The queue is static, so it is cleared before each test. A leftover entry would otherwise
        // fail the empty-queue checks.
        AppUtils.lock.items.clear();
        server = PublisherApi.start();
        ctx = RuntimeEnvironment.getApplication();
        vol = AppUtils.getExternalStorageDir(ctx);
        // Registers 100000 blocks total, free and available on the volume so space checks pass.
        // failedDownloadsCleanUp lowers this to 1 block to force a no-space failure.
        ShadowStatFs.registerStats(vol, 100000, 100000, 100000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Starts the service as MainActivity.startPurchaseService does and waits for the queue to empty. */
    private NotificationManager download(String url) throws Exception {
        PurchaseService service = Robolectric.buildService(PurchaseService.class).create().get();
        ContentEntry entry = new ContentEntry();
        entry.contentId = ID;
        entry.title = "001";
        entry.category = "英会話入門";
        entry.thumbnailUrl = "英会話入門 第1回";
        // description carries the URL to fetch, which is how a test chooses a good zip, a missing
        // one or another server.
        entry.description = url;
        Intent intent = new Intent("PurchaseService");
        intent.putExtra("download_content_key", entry);
        // Called directly rather than through startService, with flags 0 and start id 1.
        service.onStartCommand(intent, 0, 1);
        NotificationManager nm = service.notificationManager;
        String done = ctx.getString(R.string.Download_All_Complete);
        long end = System.currentTimeMillis() + 20000;
        // Polls the notification title every 50 ms until it reads Download_All_Complete or 20
        // seconds pass. If it never matches, the loop ends at the deadline and the queue check
        // below decides.
        while (!done.equals(text(shadowOf(nm).getNotification(5590003), Notification.EXTRA_TITLE)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("download queue emptied", AppUtils.lock.items.isEmpty());
        return nm;
    }

    private String zipUrl(String id) {
        // Builds the base URL from the publisher.base.url property that PublisherApi.start sets,
        // followed by zip/, the id and .zip. For example, 001000001 gives base +
        // zip/001000001.zip.
        return System.getProperty("publisher.base.url") + "zip/" + id + ".zip";
    }

    private static String text(Notification n, String key) {
        // Returns null for a missing notification, so comparisons against it fail instead of
        // throwing. A missing extra becomes the string "null" through String.valueOf.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void downloadUnpacksRecordsAndNotifies() throws Exception {
        NotificationManager nm = download(zipUrl(ID));
        // Files from the zip are unpacked under vol/<id>, and the id is recorded both as
        // downloaded and as bought.
        assertTrue(new File(vol, ID + "/01.grm").exists());
        assertTrue(new File(vol, ID + "/02.html").exists());
        assertTrue(ItemTable.forDownloads(ctx).hasDownloaded(ID));
        assertTrue(BoughtDao.getInstance(ctx).getAllBoughtIds().contains(ID));
        Notification n = shadowOf(nm).getNotification(5590003);
        assertEquals(ctx.getString(R.string.Download_All_Complete), text(n, Notification.EXTRA_TITLE));
        assertEquals(ctx.getString(R.string.Download_Complete), text(n, Notification.EXTRA_TEXT));

        // Tapping the notification cancels it and opens the main screen.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Activity activity = Robolectric.buildActivity(DeleteNotificationActivity.class, tap).create().get();
        assertNull(shadowOf(nm).getNotification(5590003));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A second start while one downloads waits in the queue and runs when the first ends. */
    @Test
    public void queuedDownloadsRunInTurn() throws Exception {
        PurchaseService service = Robolectric.buildService(PurchaseService.class).create().get();
        String[] ids = {ID, "001000002"};
        // Both starts go to one service instance with the same start id 1. The second arrives
        // while the first may still be running.
        for (String id : ids) {
            ContentEntry entry = new ContentEntry();
            entry.contentId = id;
            entry.title = "001";
            entry.description = zipUrl(id);
            Intent intent = new Intent("PurchaseService").putExtra("download_content_key", entry);
            service.onStartCommand(intent, 0, 1);
        }
        // Waits on the queue rather than on a notification, polling every 50 ms for up to 20
        // seconds.
        for (long end = System.currentTimeMillis() + 20000; !AppUtils.lock.items.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        for (String id : ids) {
            assertTrue(id, ItemTable.forDownloads(ctx).hasDownloaded(id));
            assertTrue(id, new File(vol, id + "/02.grm").exists());
        }
    }

    /** Once MainActivity has bound and unbound (its onPause), the service stops itself when its queue empties. */
    @Test
    public void aServiceNoLongerBoundStopsWhenItsQueueEmpties() throws Exception {
        // bind().unbind() mirrors MainActivity binding and then unbinding before the download
        // starts.
        PurchaseService service = Robolectric.buildService(PurchaseService.class).create().bind().unbind().get();
        ContentEntry entry = new ContentEntry();
        entry.contentId = ID;
        entry.title = "001";
        entry.description = zipUrl(ID);
        service.onStartCommand(new Intent("PurchaseService").putExtra("download_content_key", entry), 0, 1);
        // Polls every 50 ms until the service has called stopSelf, or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000; !shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue("download queue emptied", AppUtils.lock.items.isEmpty());
        assertTrue("stopped itself", shadowOf(service).isStoppedBySelf());
    }

    /** The stored .grm and html are obfuscated; the player's own readers give back the served files. */
    @Test
    public void storedFilesDecodeOnUse() throws Exception {
        // A contents row is saved first, so getContent finds its contentsVersion after the
        // download.
        ContentItem item = new ContentItem();
        item.contentsId = ID;
        item.contentsCategory = "001";
        ContentsDatabase.getContentsDatabase(ctx).saveContents(item, "now_on_sale");
        download(zipUrl(ID));
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/track.m4a"));
        byte[] stored = Files.readAllBytes(new File(vol, ID + "/01.grm").toPath());
        // The stored 01.grm must differ from the served track bytes.
        assertFalse(java.util.Arrays.equals(served, stored));

        String version = ContentsDatabase.getContentsDatabase(ctx).getContent(ID, null).contentsVersion;
        // copyMusicFile of app.base.AppUtils, a different class from the imported AppUtils, must
        // produce files/music/<id>/01.m4a with exactly the served bytes.
        app.base.AppUtils.copyMusicFile(ctx, ID, "01.m4a", version);
        assertArrayEquals(served, Files.readAllBytes(new File(ctx.getFilesDir(), "music/" + ID + "/01.m4a").toPath()));

        // readFileBytes must return a page that, read as UTF-8, contains the heading the server
        // sent.
        String page = new String(AppUtils.readFileBytes(new File(vol, ID + "/01.html")), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h1>英会話入門 第1回</h1>"));
    }

    /** A non-200 answer, a missing Content-Length and too little space each fail and leave nothing behind. */
    @Test
    public void failedDownloadsCleanUp() throws Exception {
        // Fetches the real zip once, so the second server can send the same bytes.
        byte[] zip = new URL(zipUrl(ID)).openStream().readAllBytes();
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A response length of 0 makes the server send the body chunked, without a
            // Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        chunked.start();
        try {
            // Three cases in order: an id the server lacks, the chunked copy from the second
            // server, and the real zip with space cut down.
            String[] urls = {zipUrl("999999999"), "http://127.0.0.1:" + chunked.getAddress().getPort() + "/" + ID + ".zip", zipUrl(ID)};
            for (int i = 0; i < urls.length; i++) {
                if (i == 2) {
                    // Free space is cut to 1 block only before the third URL, so the first two
                    // fail for their own reasons.
                    ShadowStatFs.registerStats(vol, 1, 1, 1);
                }
                NotificationManager nm = download(urls[i]);
                // After each failure the id's folder is gone, no download is recorded and the
                // notification text reads Download_Failed.
                assertFalse(urls[i], new File(vol, ID).exists());
                assertFalse(urls[i], ItemTable.forDownloads(ctx).hasDownloaded(ID));
                assertEquals(urls[i], ctx.getString(R.string.Download_Failed), text(shadowOf(nm).getNotification(5590003), Notification.EXTRA_TEXT));
            }
        } finally {
            // Stopped in finally so the extra server releases its port even when an assertion
            // fails.
            chunked.stop(0);
        }
    }
}
