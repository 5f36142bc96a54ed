/*
 * Tests the update prompt that the version check raises. Each test gets a fresh database and a
 * running local publisher server, and the server is stopped afterwards. The first test writes a
 * version table with forced version 2.19.0. It expects the main screen and then the news screen to
 * show the non-cancellable dialog 1010, whose positive button opens the table's store URL. The
 * second test calls AppUtils.checkPlayServicesVersion directly with a forced, a recommended and a
 * current version, and checks when no dialog appears and that the recommended dialog 1009 appears
 * only once.
 */
package app.billing.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.NewsRequest;
import app.base.AppUtils;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.info.InfoDialog;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 19: the version check (API E9) of the main screen and the news screen, and its forced / recommended update rules. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateJobTest {
    /**
     * Fragment tag under which every dialog lookup in this class finds the update dialog.
     */
    private static final String TAG = "DIALOG_UTILS_ALERT_TAG";
    private HttpServer server;
    /**
     * The Robolectric application, whose shadow records the activities the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh database and its own server, and tearDown stops that
        // server again.
        TestApp.freshDatabase();
        server = PublisherApi.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void mainScreenAndNewsScreenAskForTheForcedUpdateAndOpenTheStore() throws Exception {
        // A header row and one tab-separated data row: forced 2.19.0, an empty recommended
        // version, version 2.20.0 and the store URL, written into the publisher server's data
        // folder.
        Files.write(PublisherApi.data.resolve("version.tsv"), ("forced_version\trecommended_version\tversion\tstore_url\n"
                + "2.19.0\t\t2.20.0\tmarket://details?id=jp.co.pelrono.gogakuplayer&from=update\n").getBytes(StandardCharsets.UTF_8));
        // The main activity's own check must raise the forced dialog, and the intent fired by its
        // button must carry exactly the table's store_url.
        assertEquals("market://details?id=jp.co.pelrono.gogakuplayer&from=update", acceptUpdate(TestApp.mainActivity()));

        // The news screen's check follows a fresh load of the news request, which must answer
        // status 200 before the news screen is built.
        NewsRequest.instance.reset();
        assertEquals(200, NewsRequest.instance.load(app, null, false, "dt=0"));
        assertEquals("market://details?id=jp.co.pelrono.gogakuplayer&from=update",
                acceptUpdate(Robolectric.buildActivity(InfoDialog.class).setup().get()));
    }

    /** Waits for the update dialog (1010, not cancellable), taps its button and returns the page opened. */
    private String acceptUpdate(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Polls for up to 20 seconds, because the fragment can be found before its Dialog exists;
        // each pass runs pending main-looper tasks and yields so background work can post its
        // result.
        long deadline = System.currentTimeMillis() + 20000;
        while (fm.findFragmentByTag(TAG) == null || ((DialogFragment) fm.findFragmentByTag(TAG)).getDialog() == null) {
            assertTrue("no update dialog", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(TAG);
        // The dialog must carry id 1010, the forced one, and must not be cancellable, so only its
        // button leaves it.
        assertEquals(1010, dialog.getArguments().getInt("id"));
        assertFalse(dialog.isCancelable());
        // Drains the activities the screen started before the tap, so the first started activity
        // read after the click is the store intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // activities the screen started itself
        }
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store is opened with ACTION_VIEW, and its data string is returned so the caller can
        // compare it with store_url.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        return store.getDataString();
    }

    @Test
    public void versionsBelow2190OrNotBelowTheCurrentShowNothingAndTheRecommendationShowsOnce() {
        // A bare FragmentActivity hosts the dialogs, so any dialog found under TAG comes from the
        // direct calls below.
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // Forced 2.18.0 lies below 2.19.0, and forced 2.20.0 is not below the current 2.20.0, so
        // by the test's name neither call may add a dialog.
        AppUtils.checkPlayServicesVersion(app, fm, "2.18.0", "", "2.20.0");
        AppUtils.checkPlayServicesVersion(app, fm, "2.20.0", "", "2.20.0");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag(TAG));

        // An empty forced version with recommended 2.19.5 must raise dialog 1009, and 2.19.5 must
        // then read back under recommended_version.
        AppUtils.checkPlayServicesVersion(app, fm, "", "2.19.5", "2.20.0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1009, ((DialogFragment) fm.findFragmentByTag(TAG)).getArguments().getInt("id"));
        assertEquals("2.19.5", u0_2.A(app).getString("recommended_version", null));
        ((DialogFragment) fm.findFragmentByTag(TAG)).dismissNow();
        // The same recommendation again after dismissing must add nothing, so each recommended
        // version is shown once.
        AppUtils.checkPlayServicesVersion(app, fm, "", "2.19.5", "2.20.0");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag(TAG));
    }
}
