/*
 * Robolectric tests of the settings tab, each run against the publisher stub server and a fresh
 * database. Each test starts from the account menu and moves through SettingsTab's helpers, which
 * tap rows and return the fragment the tab shows afterwards. The tests check that choices land in
 * the preferences the player reads, that back navigation and notices work, that storage is stored,
 * that locked rows stay on the menu with a dialog, and that the guide chooser starts the right
 * intent.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.billing.sync.TabType;
import app.dialogs.AppUtils;
import app.notice.NoticeItem;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 21: the settings tab and the screens of its rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private HttpServer server;
    private MainActivity activity;
    private AccountMenuFragment menu;

    @Before
    public void openSettings() throws Exception {
        server = PublisherApi.start();
        TestApp.freshDatabase();
        activity = TestApp.mainActivity();
        menu = SettingsTab.open(activity);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private SharedPreferences player() {
        // The player's preferences come from app.dialogs.AppUtils, which is not the
        // app.base.AppUtils that stores the notices below.
        return AppUtils.getPlayerPreferences(activity);
    }

    @Test
    public void textSizeChosenInSettingsIsTheOneThePlayerReads() {
        TextSizeFragment screen = (TextSizeFragment) SettingsTab.tap(activity, menu, AccountMenuFragment.Action.TEXT_SIZE);
        // Tapping row 3 is expected to store 3; the default of 2 in the check below is used only
        // if nothing was stored.
        SettingsTab.tapRow(activity, SettingsTab.list(screen), 3);
        assertEquals(3, player().getInt(activity.getString(R.string.pref_text_size), 2));
    }

    @Test
    public void backKeyLeavesASettingsScreenForTheMenu() {
        SettingsTab.tap(activity, menu, AccountMenuFragment.Action.ABOUT);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsTab.current(activity) instanceof AccountMenuFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playbackListRowsSetTheBackAndForwardSkipStepsThePlayerReads() {
        PlaybackListFragment screen = (PlaybackListFragment) SettingsTab.tap(activity, menu, AccountMenuFragment.Action.PLAYBACK_LIST);
        SettingsTab.tapRow(activity, SettingsTab.list(screen), 3);
        SettingsTab.tapRow(activity, SettingsTab.list(screen), 9);
        // After rows 3, 9 and 6 are tapped, back is expected at 3 and forward at 9, so the final
        // tap on row 6 must leave both values as they were.
        SettingsTab.tapRow(activity, SettingsTab.list(screen), 6);
        assertEquals(3, player().getInt(activity.getString(R.string.pref_back_skip_step), 1));
        assertEquals(9, player().getInt(activity.getString(R.string.pref_forward_skip_step), 7));
    }

    @Test
    public void noticesRowListsTheStoredNewsAndOpensOne() {
        NoticeItem news = new NoticeItem();
        news.news = "New course";
        news.date = "2026/12/01";
        news.linkStr = news.linkUrl = news.linkUrlF = "";
        news.advertise = "0";
        // The notice is saved before the notices row is tapped, so the list can read it when its
        // screen opens.
        app.base.AppUtils.saveInfos(activity, new ArrayList<>(Collections.singletonList(news)));
        NoticeListFragment notices = (NoticeListFragment) SettingsTab.tap(activity, menu, AccountMenuFragment.Action.NOTICES);
        // A count of exactly 1 shows the list holds only the notice saved above.
        assertEquals(1, SettingsTab.list(notices).getAdapter().getCount());
        NoticeDetailFragment detail = (NoticeDetailFragment) SettingsTab.tapRow(activity, SettingsTab.list(notices), 0);
        assertEquals("New course", detail.item.news);
    }

    @Test
    public void storageRowStoresTheChosenStorageForTheDownloads() throws Exception {
        AboutFragment storage = (AboutFragment) SettingsTab.tap(activity, menu, AccountMenuFragment.Action.STORAGE);
        SettingsTab.tapRow(activity, SettingsTab.list(storage), 2);
        long deadline = System.currentTimeMillis() + 10000;
        // The loop never idles the main looper, so it waits only on work done on other threads. It
        // gives up silently after 10 s.
        while (u0_2.K(activity) != 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        // The short sleep and the idle let follow-up work reach the main thread before the final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, u0_2.K(activity));
    }

    @Test
    public void earButtonAndSpeechSpeedStayClosedWhileThePlayerLicenceHasExpired() {
        // Both taps are expected to leave the account menu showing instead of opening a screen.
        assertTrue(SettingsTab.tap(activity, menu, AccountMenuFragment.Action.EAR_BUTTON) instanceof AccountMenuFragment);
        assertTrue(SettingsTab.tap(activity, menu, AccountMenuFragment.Action.SPEECH_SPEED) instanceof AccountMenuFragment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog, the one raised by the second tap, must show the event_required
        // message.
        assertEquals(activity.getString(R.string.event_required), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void howToRowOpensTheChosenTabsGuide() {
        SettingsTab.tap(activity, menu, AccountMenuFragment.Action.HOW_TO);
        // Item 1 of the guide chooser is expected to open the guide with the store tab's tag.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(TabType.STORE.tag, guide.getStringExtra("tabid"));
    }
}
