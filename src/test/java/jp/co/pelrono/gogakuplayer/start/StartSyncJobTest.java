/*
 * Runs StartService under Robolectric against a local publisher server and checks, by row counts,
 * what its start-up sync leaves in the app database. Before each test the tables are emptied and
 * seeded with one pending bought row and two sendBought rows. runService creates the service and
 * waits until it stops itself, and count counts rows matching a where clause. Each test therefore
 * sets login or screen state, runs the service, then counts rows. The third test instead checks
 * whether an update prompt activity was started over the current top screen.
 */
package jp.co.pelrono.gogakuplayer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.LoginRequest;
import app.database.BoughtDao;
import app.database.GogakuDatabaseHelper;
import app.dialogs.AppUtils;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.tools.UpdateDlgActivity;
import jp.co.pelrono.gogakuplayer.testing.JobRun;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 3: the background start-up sync of StartService (E2/E3 re-fetch of pending purchases, P5 receipts). */
@RunWith(RobolectricTestRunner.class)
public class StartSyncJobTest {
    private HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = PublisherApi.start();
        // The app keeps its database open in statics across tests: start from empty tables.
        for (String table : new String[] {"bought", "sendBought", "contents", "tracks", "categorys", "nonUpdateContents"}) {
            // A null where clause deletes every row of the table.
            GogakuDatabaseHelper.writableDb(app).delete(table, null, null);
        }
        // A pending purchase whose content is not stored yet, and receipts that were not sent: one of
        // a purchase the server holds, one of a purchase it doesn't.
        BoughtDao.getInstance(app).insertBoughtWithState(1, "001000002");
        GogakuDatabaseHelper.writableDb(app).execSQL(
                "insert into sendBought (timestamp, boughtID, price, purchaseTime, orderId) values (1, '001000002', '480', '1700000000000', 'GPA.1')");
        GogakuDatabaseHelper.writableDb(app).execSQL(
                "insert into sendBought (timestamp, boughtID, price, purchaseTime, orderId) values (1, '001000003', '480', '1700000000000', 'GPA.2')");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void runService() {
        StartService service = Robolectric.buildService(StartService.class).create().get();
        // Only create() is called, so the sync has to start from onCreate. waitFor polls
        // isStoppedBySelf and fails after 20 seconds if the service never calls stopSelf.
        JobRun.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private static long count(String table, String where) {
        // queryNumEntries counts the rows of the table that match the given where clause.
        return DatabaseUtils.queryNumEntries(GogakuDatabaseHelper.readableDb(RuntimeEnvironment.getApplication()), table, where);
    }

    @Test
    public void loggedInSyncFetchesPendingContentsAndRegistersReceipts() {
        LoginRequest login = new LoginRequest();
        login.reset();
        // Logs in through the server first and hands the returned user id and access token to
        // u0_2.g0 and u0_2.h0. The second test leaves this out.
        assertEquals(200, login.load(app, null, false, "ec_login_id=learner", "ec_password=pass1234"));
        u0_2.g0(app, login.userId);
        u0_2.h0(app, login.accessToken);

        runService();
        // After a logged-in run, the contents of 001000002, its tracks and categories 003 and 009
        // are stored, and its sendBought row is gone. The receipt for 001000003 stays and adds no
        // bought row.
        assertEquals(1, count("contents", "contentsId = '001000002'"));
        assertTrue(count("tracks", "trackContents = '001000002'") > 0);
        assertEquals(2, count("categorys", "categoryId IN ('003', '009')"));
        assertEquals(0, count("sendBought", "boughtID = '001000002'"));
        assertEquals(1, count("sendBought", "boughtID = '001000003'"));
        assertEquals(0, count("bought", "boughtID = '001000003'"));
    }

    @Test
    public void withoutLoginTheReceiptStaysUnsent() {
        runService();
        assertEquals(1, count("sendBought", "boughtID = '001000003'"));
        assertEquals(0, count("bought", "boughtID = '001000003'"));
    }

    @Test
    public void updatePromptOpensOnlyOverAnotherScreenOfTheApp() {
        // A single nonUpdateContents row. The prompt opened later must carry an update count of 1.
        GogakuDatabaseHelper.writableDb(app).execSQL("insert into nonUpdateContents (timestamp, nonUpdateContentsId) values (1, '001000001')");
        // The running task list is set with PlayerActivity on top, so the first run happens over
        // the player screen.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, PlayerActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // AppUtils.initialized is reset before each run. Over PlayerActivity it ends true and
        // nothing opens; over MainActivity the prompt opens and it stays false.
        AppUtils.initialized = false;
        runService();
        assertTrue(AppUtils.initialized);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The second run puts MainActivity on top.
        top.topActivity = new ComponentName(app, MainActivity.class);
        AppUtils.initialized = false;
        runService();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateDlgActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(1, prompt.getIntExtra("update_count_key", 0));
        assertFalse(AppUtils.initialized);
    }
}
