/*
 * Checks MainActivity's tab host. The tests cover the five tags tab1 to tab5, the chosen start
 * tab, the store tab's guide on first visit, the restore button and the close menu item. Before
 * each test the PublisherApi server is started and TestApp opens a fresh database, and the server
 * is stopped after. notFirstStart writes stored flags that skip first-start behaviour. It takes
 * effect only if it runs before TestApp.mainActivity builds the screen.
 */
package jp.co.pelrono.gogakuplayer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.billing.sync.RootTabFragment;
import app.settings.AccountMenuFragment;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;
import jp.co.pelrono.gogakuplayer.login.LoginJobTest;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 6: the main screen, its five tabs, the start tab, the first visit guides and the close item. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = PublisherApi.start();
        TestApp.freshDatabase();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The generic findViewById result is inferred as FragmentTabHost from the return type.
     */
    private static FragmentTabHost tabs(MainActivity activity) {
        return activity.findViewById(R.id.tabHost);
    }

    /** A later start: the guide has been seen and the music guide read. */
    private void notFirstStart() {
        // Written with commit so the next activity built reads the values at once.
        Context app = RuntimeEnvironment.getApplication();
        u0_2.A(app).edit().putBoolean("first_start_up_key", false).commit();
        u0_2.G(app).edit().putBoolean("pref_key_read_howto_music", true).putBoolean("pref_key_read_howto_library", true).commit();
    }

    @Test
    public void mainScreenShowsTheFiveTabsAndSwitchesToSettings() {
        MainActivity activity = TestApp.mainActivity();
        // Robolectric's TabHost keeps the added tabs itself rather than in the TabWidget.
        for (String tag : new String[] {"tab1", "tab2", "tab3", "tab4", "tab5"}) {
            // The tag doubles as the failure message, naming the missing tab.
            assertNotNull(tag, shadowOf(tabs(activity)).getSpecByTag(tag));
        }
        tabs(activity).setCurrentTabByTag("tab4");
        shadowOf(Looper.getMainLooper()).idle();
        // Each tab's fragment is added under its tag, so the settings root is found as tab4.
        RootTabFragment settings = (RootTabFragment) activity.getSupportFragmentManager().findFragmentByTag("tab4");
        assertTrue(settings.getCurrentFragment() instanceof AccountMenuFragment);
        // Switching tabs stores the selected tag under tab_position_key.
        assertEquals("tab4", u0_2.A(activity).getString("tab_position_key", null));
    }

    @Test
    public void startTabIsTheStoreGuideOnFirstStartThenMusicOrLibraryByLogin() throws Exception {
        MainActivity first = TestApp.mainActivity();
        // On a first start MainActivity at once starts HowToUseActivity for the store tab, tab2.
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("tab2", guide.getStringExtra("tabid"));

        notFirstStart();
        // After notFirstStart and without a login the start tab is tab3; after a successful login
        // it is tab1.
        assertEquals("tab3", tabs(TestApp.mainActivity()).getCurrentTabTag());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logs in through the real form against the server before a new MainActivity is built.
        LoginJobTest.submit(login, "learner", "pass1234");
        assertEquals("tab1", tabs(TestApp.mainActivity()).getCurrentTabTag());
    }

    @Test
    public void firstVisitOfTheStoreTabOpensItsGuideOnlyOnce() {
        notFirstStart();
        MainActivity activity = TestApp.mainActivity();
        // Clears the intents started during setup, so the next one comes from the tab switch.
        shadowOf(activity).clearNextStartedActivities();
        tabs(activity).setCurrentTabByTag("tab2");
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals("tab2", guide.getStringExtra("tabid"));
        tabs(activity).setCurrentTabByTag("tab4");
        // Leaving tab2 and entering it again must not start the guide a second time.
        tabs(activity).setCurrentTabByTag("tab2");
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so that a posted start would be seen before asserting there is
        // none.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void restoreButtonShowsOnLibraryAndStoreAndOpensMyContentsAfterAsking() {
        MainActivity activity = TestApp.mainActivity();
        View restore = activity.findViewById(R.id.restoreButton);
        tabs(activity).setCurrentTabByTag("tab4");
        // The button is hidden on the settings tab and shown on the library tab, tab1.
        assertEquals(View.GONE, restore.getVisibility());
        tabs(activity).setCurrentTabByTag("tab1");
        assertEquals(View.VISIBLE, restore.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
        restore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click only asks; the browser intent is started by the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("/mypage/mycontents.html"));
    }

    @Test
    public void closeItemOfTheOptionsMenuEndsTheScreen() {
        MainActivity activity = TestApp.mainActivity();
        // The options menu is rebuilt on the looper, so the looper is idled before the menu is
        // read.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The close item has item id 1, the same id clickMenuItem uses.
        assertEquals(activity.getString(R.string.tabs_title_close), shadowOf(activity).getOptionsMenu().findItem(1).getTitle().toString());
        shadowOf(activity).clickMenuItem(1);
        assertTrue(activity.isFinishing());
    }
}
