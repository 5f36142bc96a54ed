/*
 * Robolectric tests of the settings tab's member menu. Before each test, the publisher stub server
 * starts, the ContentsLoader singleton is cleared, the database is reset and the learner account
 * logs in through LoginActivity. The main screen then opens and taps the member info row of the
 * settings menu. One test logs out through the member menu and waits for the loader's executor to
 * end. The other checks that each member page row opens the browser once its confirm dialog is
 * accepted.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.account.ContentsLoader;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;
import jp.co.pelrono.gogakuplayer.login.LoginJobTest;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 7, member side: once logged in, the settings tab leads to the member menu and its logout. */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesJobTest {
    private HttpServer server;
    private MainActivity activity;
    private MyPageMenuFragment member;

    @Before
    public void logInAndOpenTheMemberMenu() throws Exception {
        server = PublisherApi.start();
        // The account helper is a process-wide singleton; a test's process starts without it.
        Field instance = ContentsLoader.class.getDeclaredField("instance");
        // setAccessible allows the write whatever access the field declares; the null target works
        // because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        TestApp.freshDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginJobTest.submit(login, "learner", "pass1234");
        assertTrue(u0_2.N(login));
        activity = TestApp.mainActivity();
        // The cast throws ClassCastException if the tab shows anything other than the member menu
        // after the tap.
        member = (MyPageMenuFragment) SettingsTab.tap(activity, SettingsTab.open(activity), AccountMenuFragment.Action.MEMBER_INFO);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void logoutFromTheMemberMenuForgetsTheAccount() throws Exception {
        // Row 3 of the member menu is expected to open WithdrawFragment, the screen that holds the
        // logout button.
        WithdrawFragment logout = (WithdrawFragment) SettingsTab.tapRow(activity, SettingsTab.list(member), 3);
        LoginJobTest.findView(logout.getView(), activity.getString(R.string.delete_all)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends only once the loader's executor has been shut down and its tasks have
        // finished. After 15 s the loop gives up silently and leaves the failure to the assertions
        // below.
        ExecutorService work = (ExecutorService) ContentsLoader.getInstance(activity).executor;
        long deadline = System.currentTimeMillis() + 15000;
        while (!work.isTerminated() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Idling again runs whatever the finished work posted to the main thread, so the tab can
        // switch back to the account menu.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(u0_2.N(activity));
        assertTrue(SettingsTab.current(activity) instanceof AccountMenuFragment);
        assertTrue(((AccountMenuFragment) SettingsTab.current(activity)).adapter.actions.contains(AccountMenuFragment.Action.LOGIN));
    }

    @Test
    public void memberPagesOpenInTheBrowserAfterAsking() {
        // Member rows 0, 1 and 2 are expected to open these three pages, in that order.
        String[] pages = {activity.getString(R.string.url_mypage), activity.getString(R.string.url_edit_mypage), activity.getString(R.string.url_withdraw_formality)};
        for (int row = 0; row < pages.length; row++) {
            SettingsTab.tapRow(activity, SettingsTab.list(member), row);
            // The browser intent is expected only after the positive button of that row's confirm
            // dialog is clicked.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(pages[row], browser.getDataString());
        }
    }
}
