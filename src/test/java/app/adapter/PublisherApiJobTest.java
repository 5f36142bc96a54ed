package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.PurchaseResult;
import app.billing.PurchaseVerifier;
import app.database.ContentStore;
import app.database.GogakuDatabaseHelper;
import app.messaging2.MetadataRepo;
import app.model.BoughtItem;
import app.model.PurchaseItem;
import app.sales.SalesUpdater;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/**
 * Each publisher API call of the app's loaders, against the stand-in server, gives an
 * answer that the app parses and stores; and the transport rules every loader rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherApiJobTest {
    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestApp.freshDatabase();
        server = PublisherApi.start();
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void catalogueIsParsedAndStored() {
        SalesUpdater updater = new SalesUpdater(context, (byte) 0);
        assertEquals(3, updater.fetchCategoryUpdates("now_on_sale").size());
        assertEquals(1, updater.fetchCategoryUpdates("end_sale").size());
        assertEquals("001 now_on_sale 1,002 now_on_sale 1,003 now_on_sale 1,009 end_sale 1",
                rows("select categoryId||' '||status||' '||(categoryThumbnail is not null) from categorys order by categoryId"));
        assertEquals("20240501000000", u0_2.M(context).getString("categoryUpdate", null));

        // One content (deep link / start-up fetch): content, tracks and its update stamp stored.
        assertEquals("001000002", library.version.AppUtils.fetchContent(context, "001000002"));
        assertEquals("480 now_on_sale 1", rows("select contentsTier||' '||status||' '||contentsTrial from contents where contentsId='001000002'"));
        assertEquals("01.m4a 01.html 1,02.m4a 02.html 0",
                rows("select trackSoundName||' '||trackTextName||' '||trackTrial from tracks where trackContents='001000002' order by trackId"));
        assertEquals("20240410000000", u0_2.M(context).getString("content_update_001000002", null));
        assertNull(library.version.AppUtils.fetchContent(context, "404404404"));

        // A store page of a category: a page of items and has_next; the update check sends only changes.
        ItemListRequest page = new ItemListRequest();
        assertEquals(200, page.load(context, null, false, "filter_detail=1&cate=001&page=1&dt=00000000000000"));
        assertEquals(2, page.items.size());
        assertEquals(1, page.hasNext);
        ItemListRequest update = new ItemListRequest();
        assertEquals(200, update.load(context, null, false, "cid=001000001,001000002&dt=20240401000000,20240401000000"));
        assertEquals(1, update.items.size());
        assertEquals("001000002", ((CategoryResult) update.items.get(0)).header.contentsId);
    }

    /** A second sync of the categories on sale keeps the order each category had. */
    @Test
    public void categorySyncKeepsTheSavedOrders() {
        SalesUpdater updater = new SalesUpdater(context, (byte) 0);
        assertEquals(3, updater.fetchCategoryUpdates("now_on_sale").size());
        ContentStore.getCategoryStore(context).updateSyncOrder("001", 42L);
        u0_2.M(context).edit().putString("categoryUpdate", "00000000000000").commit();
        assertEquals(3, updater.fetchCategoryUpdates("now_on_sale").size());
        assertEquals("42", rows("select syncOrder from categorys where categoryId='001'"));
    }

    /** Null fields of an item list answer are skipped; the rest of the answer is read. */
    @Test
    public void nullFieldsOfAnItemListAreSkipped() throws Exception {
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            byte[] body = ("{\"error\":null,\"data\":{\"last_update\":null,\"item\":[{\"id\":\"001000003\",\"category\":\"001\","
                    + "\"price\":\"480\",\"n_date\":\"20240415000000\",\"upddate\":\"20240415000000\",\"end\":\"0\",\"ctype\":\"0\","
                    + "\"track\":null}],\"has_next\":null,\"paging_status\":null}}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        answering.start();
        try {
            System.setProperty("publisher.base.url", "http://127.0.0.1:" + answering.getAddress().getPort() + "/");
            ItemListRequest list = new ItemListRequest();
            assertEquals(200, list.load(context, null, false, "cid=001000003"));
            assertEquals(1, list.items.size());
            assertEquals(0, list.hasNext);
        } finally {
            answering.stop(0);
        }
    }

    @Test
    public void accountCallsAnswerForTheLoggedInUser() {
        LoginRequest refused = new LoginRequest();
        assertEquals(200, refused.load(context, null, false, "ec_login_id=learner", "ec_password=wrong"));
        assertTrue(refused.errorCode.length() > 0);
        assertNull(refused.userId);
        LoginRequest login = new LoginRequest();
        assertEquals(200, login.load(context, null, false, "ec_login_id=learner", "ec_password=pass1234"));
        assertEquals("u1001", login.userId);
        assertEquals("learner@example.com", login.email);
        // stored as LoginTask stores a successful login
        u0_2.g0(context, login.userId);
        u0_2.h0(context, login.accessToken);
        String key = "ec_user_id=u1001&access_token=" + login.accessToken;

        PurchaseStatusRequest list = new PurchaseStatusRequest();
        assertEquals(200, list.load(context, null, false, key));
        List<String> statuses = new ArrayList<>();
        for (Object item : list.purchaseList) {
            statuses.add(((PurchaseItem) item).contentsCode + "=" + ((PurchaseItem) item).purchaseStatus);
        }
        assertEquals("[001000002=1, 002000001=2, 009000001=3]", statuses.toString());

        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        assertEquals(PurchaseResult.PURCHASED, PurchaseVerifier.verify(context, fm, "001000002"));
        assertEquals(PurchaseResult.PENDING, PurchaseVerifier.verify(context, fm, "002000001"));
        assertEquals(PurchaseResult.NO_PURCHASED, PurchaseVerifier.verify(context, fm, "001000003"));
        assertEquals("001000002 1", rows("select boughtID||' '||pending from bought"));

        ReceiptVerifyHandler verify = new ReceiptVerifyHandler();
        assertEquals(200, verify.load(context, null, false, key + "&digital_contents_code=001000002&purchase_token=play-token"));
        assertEquals(1, verify.purchaseStatus);
        BoughtItem receipt = new BoughtItem();
        receipt.boughtId = "001000002";
        receipt.orderId = "GPA.1";
        assertEquals(1, PurchaseVerifier.verify(context, null, receipt, 1));
        u0_2.h0(context, "expired");
        assertEquals(0, PurchaseVerifier.verify(context, null, receipt, 1));
    }

    @Test
    public void deviceAndVersionCallsAreParsed() {
        ReceiptRequestHandler device = new ReceiptRequestHandler(1);
        assertEquals(200, device.load(context, null, false, "lang=ja"));
        assertEquals("OK", device.result);
        ReceiptRequestHandler version = new ReceiptRequestHandler(2);
        assertEquals(200, version.load(context, null, false));
        MetadataRepo info = (MetadataRepo) version.result;
        assertEquals("2.20.0", info.version);
        assertEquals("market://details?id=jp.co.pelrono.gogakuplayer", info.storeUrl);
        assertEquals("", info.forcedVersion);
    }

    @Test
    public void nonOkAnswersAreRetriedThreeTimesOkIsKeptUntilResetAndNoNetworkSendsNothing() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        AtomicInteger status = new AtomicInteger(503);
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            calls.incrementAndGet();
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(status.get(), status.get() == 200 ? body.length : -1);
            if (status.get() == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        answering.start();
        try {
            System.setProperty("publisher.base.url", "http://127.0.0.1:" + answering.getAddress().getPort() + "/");
            ReceiptRequestHandler version = new ReceiptRequestHandler(2);
            assertEquals(503, version.load(context, null, false));
            assertEquals(3, calls.get());
            status.set(200);
            assertEquals(200, version.load(context, null, false));
            assertEquals(200, version.load(context, null, false));
            assertEquals(4, calls.get());
            version.reset();
            assertEquals(200, version.load(context, null, false));
            assertEquals(5, calls.get());

            version.reset();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            assertEquals(-1, version.load(context, null, false));
            assertEquals(5, calls.get());
        } finally {
            answering.stop(0);
        }
    }

    /** A 200 answer whose connection drops mid-body is not kept: the next load asks again. */
    @Test
    public void anAnswerCutOffMidBodyIsNotKept() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            calls.incrementAndGet();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"version\":".getBytes());
            exchange.getResponseBody().flush();
            throw new IllegalStateException("connection dropped"); // the server drops it before the last chunk
        });
        answering.start();
        try {
            System.setProperty("publisher.base.url", "http://127.0.0.1:" + answering.getAddress().getPort() + "/");
            ReceiptRequestHandler version = new ReceiptRequestHandler(2);
            assertEquals(-1, version.load(context, null, false));
            version.load(context, null, false);
            assertEquals(2, calls.get());
        } finally {
            answering.stop(0);
        }
    }

    private String rows(String sql) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = GogakuDatabaseHelper.readableDb(context).rawQuery(sql, null)) {
            while (c.moveToNext()) {
                sb.append(sb.length() > 0 ? "," : "").append(c.getString(0));
            }
        }
        return sb.toString();
    }
}
