/*
 * Tests how the library is brought in line with the account's purchases, against a local publisher
 * server that is started and stopped around each test. Most tests log in through StoreScreens and
 * open the main screen on a given tab. They then check BoughtDao or the dialogs that
 * StoreScreens.alert finds by id. The results arrive asynchronously, so every assertion follows a
 * waitFor or idle call.
 */
package app.billing.sync;

import static app.contentdetail.StoreScreens.alert;
import static app.contentdetail.StoreScreens.idle;
import static app.contentdetail.StoreScreens.press;
import static app.contentdetail.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contentdetail.StoreScreens;
import app.database.BoughtDao;
import app.settings.PurchaseReloadFragment;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 15: bringing the library in line with the account's purchases. */
@RunWith(RobolectricTestRunner.class)
public class RestoreJobTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts before StoreScreens.prepare, and tearDown stops it, so each test talks
        // to its own server.
        server = PublisherApi.start();
        StoreScreens.prepare();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** A logged-in start on the library tab runs RESTORE_EC: status 1 becomes bought, 2 needs a restore, 3 stays unbought. */
    @Test
    public void restoreEcMarksTheAccountsPurchases() throws Exception {
        StoreScreens.login("learner", "pass1234");
        MainActivity activity = StoreScreens.main("tab1");
        BoughtDao bought = BoughtDao.getInstance(activity);
        // Waits until the restore has marked 001000002; the checks that follow read the state once
        // it has settled.
        waitFor(() -> bought.hasPendingPurchase("001000002"));
        assertTrue(bought.hasPendingPurchase("001000002"));
        // Status 2 leaves a bought row without the pending-purchase mark that status 1 gets, and
        // status 3 (009000001) gets no row at all.
        assertTrue("status 2 kept for restore", bought.containsBought("002000001"));
        assertFalse(bought.hasPendingPurchase("002000001"));
        assertFalse(bought.containsBought("009000001"));
    }

    @Test
    public void restoreEcWithExpiredLoginAsksToLogInAgain() throws Exception {
        StoreScreens.login("learner", "pass1234");
        // After a normal login, the call with "expired" must turn the restore into re-login alert
        // 605 instead of any marked purchase.
        u0_2.h0(org.robolectric.RuntimeEnvironment.getApplication(), "expired");
        MainActivity activity = StoreScreens.main("tab1");
        waitFor(() -> alert(activity.getSupportFragmentManager(), 605) != null);
        assertNotNull(alert(activity.getSupportFragmentManager(), 605));
        assertFalse(BoughtDao.getInstance(activity).containsBought("001000002"));
    }

    /** Play answers unavailable here: the restore reports an error and nothing is bought. */
    @Test
    public void playRestoreWithoutPlayRestoresNothing() throws Exception {
        StoreScreens.login("reader", "read5678");
        MainActivity activity = StoreScreens.main("tab4");
        // The Play restore is triggered straight through MenuAction on the tab4 screen; alert 13
        // is pressed to go on, after which alert 0 must carry the generic error text.
        MenuAction.RESTORE_GOOGLEPLAY_DATA.restore(activity);
        idle();
        press(alert(activity.getSupportFragmentManager(), 13));
        waitFor(() -> alert(activity.getSupportFragmentManager(), 0) != null);
        assertEquals(activity.getString(jp.co.pelrono.gogakuplayer.R.string.toast_error_occurred),
                alert(activity.getSupportFragmentManager(), 0).getArguments().getString("message"));
        // A failed Play restore must leave the bought list empty.
        assertTrue(BoughtDao.getInstance(activity).getAllBoughtIds().isEmpty());
    }

    /** Reloading purchases forgets the store's stamps and paging, so the purchase pages load afresh. */
    @Test
    public void purchaseReloadForgetsStoreStamps() throws Exception {
        MainActivity activity = StoreScreens.main("tab4");
        // A categoryUpdate entry is written first, so the test can see the reload remove it.
        u0_2.M(activity).edit().putString("categoryUpdate", "20240501000000").commit();
        PurchaseReloadFragment reload = new PurchaseReloadFragment();
        // The reload screen is placed in the current tab so it gets a view and a fragment manager.
        activity.getCurrentTabFragment().replaceFragment(reload);
        idle();
        Button button = findButton(reload.getView());
        button.performClick();
        idle();
        // Alert 1 confirms the reload, and alert 2 appears once it has ended; by then
        // categoryUpdate must be gone.
        press(alert(reload.getFragmentManager(), 1));
        waitFor(() -> alert(reload.getFragmentManager(), 2) != null);
        assertNotNull(alert(reload.getFragmentManager(), 2));
        assertFalse(u0_2.M(activity).contains("categoryUpdate"));
    }

    /**
     * Depth-first search that returns the first Button in the view tree, or null if there is none;
     * the test relies on the reload button being the first one found.
     */
    private static Button findButton(android.view.View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button b = findButton(group.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }
}
