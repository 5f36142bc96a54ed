/*
 * Drives HowToUseActivity for each tab id and steps through its guide pages with the next and skip
 * buttons, found by their labels. After each click the main looper is idled so fragment
 * transactions have run before any fragment is looked up. Two more tests cover the playlist tab's
 * tutorial dialog in MainActivity and HowToPlayActivity's close button. Both check that the
 * playlist read key ends up stored. The tutorial test needs the server and a fresh database.
 */
package jp.co.pelrono.gogakuplayer.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.guide.GuideBillingPageFragment;
import app.guide.GuideFirstPageFragment;
import app.guide.GuideTabsFragment;
import app.guide.PageContainerFragment;
import app.guide.TabsFragment;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.login.LoginJobTest;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 22: the how-to guides of the tabs and the player's how-to overlay. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    /**
     * Idles so the initial fragments exist, and returns the controller rather than the activity so
     * a test can drive the later lifecycle.
     */
    private static ActivityController<HowToUseActivity> guide(String tabId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HowToUseActivity.class).putExtra("tabid", tabId);
        ActivityController<HowToUseActivity> controller = Robolectric.buildActivity(HowToUseActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View button(HowToUseActivity activity, int label) {
        // Uses LoginJobTest.findView, which returns only a shown, clickable TextView with exactly
        // this label and null otherwise, so a missing button fails with a NullPointerException at
        // the click.
        return LoginJobTest.findView(activity.getWindow().getDecorView(), activity.getString(label));
    }

    /** Leafs through the store guide's pages with next and taps skip on the page reached. */
    private static void skipAfter(HowToUseActivity activity, int pages, Class<?> page) {
        // Each next click moves one page. The assertion after the loop checks the page reached: 6
        // clicks land on GuideBillingPageFragment and 4 on GuideFirstPageFragment.
        for (int i = 0; i < pages; i++) {
            button(activity, R.string.guide_button_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.guide_tab_content)));
        button(activity, R.string.guide_button_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeGuideLeafsThroughItsPagesAndItsEndClearsTheFirstStart() {
        ActivityController<HowToUseActivity> controller = guide("tab2");
        HowToUseActivity activity = controller.get();
        // guide_content holds the outer container, and the pages themselves are shown in
        // guide_tab_content.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.guide_content) instanceof GuideTabsFragment);
        skipAfter(activity, 6, GuideBillingPageFragment.class);
        // Skipping from the billing page replaces GuideTabsFragment with TabsFragment in
        // guide_content.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.guide_content) instanceof TabsFragment);
        // The value read through u0_2.t is checked only after the full pause, stop and destroy
        // sequence.
        controller.pause().stop().destroy();
        assertFalse(u0_2.t(activity));
    }

    @Test
    public void skippingTheStoreGuideAtFirstStartOpensTheWelcomePages() {
        HowToUseActivity activity = guide("tab2").get();
        skipAfter(activity, 4, GuideFirstPageFragment.class);
        // Skipping from the first page keeps the activity open and shows TabsFragment instead of
        // finishing.
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.guide_content) instanceof TabsFragment);
    }

    @Test
    public void musicGuideNextLeadsThroughItsPagesAndSkipClosesIt() {
        HowToUseActivity activity = guide("tab3").get();
        // Three next clicks move through the music guide without closing it; skip then finishes
        // the activity.
        for (int page = 0; page < 3; page++) {
            button(activity, R.string.guide_button_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
        }
        button(activity, R.string.guide_button_skip).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTabOpensItsOwnGuideAndAnUnknownTabNone() {
        assertTrue(guide("tab1").get().getSupportFragmentManager().findFragmentById(R.id.guide_content) instanceof TabsFragment);
        assertTrue(guide("tab3").get().getSupportFragmentManager().findFragmentById(R.id.guide_content) instanceof PageContainerFragment);
        // tab4 and the empty id have no guide, so the activity finishes during setup.
        assertTrue(guide("tab4").get().isFinishing());
        assertTrue(guide("").get().isFinishing());
    }

    @Test
    public void firstVisitOfThePlaylistTabWalksItsTutorialOnce() throws Exception {
        HttpServer server = PublisherApi.start();
        try {
            TestApp.freshDatabase();
            MainActivity activity = TestApp.mainActivity();
            FragmentTabHost tabs = activity.findViewById(R.id.tabHost);
            tabs.setCurrentTabByTag("tab5");
            shadowOf(Looper.getMainLooper()).idle();
            // The tutorial is the latest dialog shown after the switch to tab5.
            Dialog tutorial = ShadowDialog.getLatestDialog();
            // Two taps on the button labelled with empty_button advance the pages until the finish
            // button is reached.
            for (int page = 0; page < 2; page++) {
                LoginJobTest.findView(tutorial.getWindow().getDecorView(), activity.getString(R.string.empty_button)).performClick();
            }
            LoginJobTest.findView(tutorial.getWindow().getDecorView(), activity.getString(R.string.finish)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(tutorial.isShowing());
            assertTrue(u0_2.G(activity).getBoolean("pref_key_read_howto_playlist", false));

            tabs.setCurrentTabByTag("tab4");
            tabs.setCurrentTabByTag("tab5");
            shadowOf(Looper.getMainLooper()).idle();
            // Entering tab5 again shows no new dialog: the latest is still the same object.
            assertSame(tutorial, ShadowDialog.getLatestDialog());
        } finally {
            // Stopped in finally because this test starts its own server.
            server.stop(0);
        }
    }

    @Test
    public void playerHowToClosesAndIsMarkedRead() {
        HowToPlayActivity activity = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View close = LoginJobTest.findView(activity.getWindow().getDecorView(), activity.getString(R.string.guide_close));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Closing the player how-to sets the same playlist read key as the tutorial.
        assertTrue(u0_2.G(activity).getBoolean("pref_key_read_howto_playlist", false));
    }
}
