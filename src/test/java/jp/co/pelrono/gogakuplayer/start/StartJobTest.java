/*
 * Drives StartActivity under Robolectric against a local publisher HTTP server that is started
 * before each test and stopped after it. The tests find the agreement controls by their displayed
 * text and click them. JobRun.waitFor then idles the main looper until the background start-up
 * work posts its result. Afterwards they check the values written by that work, the font files
 * under the external files directory, and which service and activity the app asked to start.
 * Because views are located by string resources rather than view ids, renaming those strings
 * changes what the helpers find.
 */
package jp.co.pelrono.gogakuplayer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.pelrono.gogakuplayer.testing.JobRun.bindForReal;
import static jp.co.pelrono.gogakuplayer.testing.JobRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.dialogs.AppUtils;
import app.startup.AgreementFragment;
import app.startup.TermsFragment;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.info.InfoDialog;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 2: launch, terms agreement and the start-up work (news E1, speech-rate device test). */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = PublisherApi.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void agreeingRunsTheStartupWorkAndOpensTheNews() {
        // The flag is set to true up front, so the later assertFalse proves that the start-up work
        // cleared it. External storage is reported as mounted before launch, which is the state in
        // which the font files are expected to appear.
        u0_2.G(app).edit().putBoolean("impossible_speechRate_key", true).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The agree button starts disabled. The view just before it in the same parent is the one
        // whose click enables it, as the next assertions show.
        Button agree = waitForAgreeButton(activity);
        assertFalse(agree.isEnabled());
        ViewGroup rows = (ViewGroup) agree.getParent();
        rows.getChildAt(rows.indexOfChild(agree) - 1).performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        // Agreeing ends with the activity finishing. waitFor keeps idling the main looper until
        // that happens, or throws "timed out" after 20 seconds.
        waitFor(activity::isFinishing);

        // The value read through u0_2.p must equal the app's version name and must no longer be
        // the "0.0.0" that the second test sees when there is no agreement.
        assertEquals(AppUtils.getAppVersionName(app), u0_2.p(app));
        assertNotEquals("0.0.0", u0_2.p(app));
        assertEquals("20240501000000", u0_2.M(app).getString("infoUpdate", ""));
        assertNotEquals(0, u0_2.J(app));
        assertFalse(u0_2.G(app).getBoolean("impossible_speechRate_key", true));
        // The expiry under key_expire_date_for_speed_netsutei must have been written with a value
        // above the lower bound. The default of 0 would fail.
        assertTrue(AppUtils.getPlayerPreferences(app).getLong(app.getString(R.string.key_expire_date_for_speed_netsutei), 0) > 20000101000000L);
        assertTrue(new File(app.getExternalFilesDir(null), "fonts/ipaexg.ttf").exists());
        assertTrue(new File(app.getExternalFilesDir(null), "fonts/DroidSansFallback.ttf").exists());
        // Each getNextStartedService and getNextStartedActivity call takes the next recorded
        // intent, so these check the first service and the first activity that were started.
        assertEquals(StartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(InfoDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAgreementNoStartupWorkRuns() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Button agree = waitForAgreeButton(activity);
        ViewGroup rows = (ViewGroup) agree.getParent();
        View row = rows.getChildAt(rows.indexOfChild(agree) - 1);
        // A second click toggles the row back, so the agree button ends disabled and agreement
        // never happens.
        row.performClick();
        row.performClick();
        assertFalse(agree.isEnabled());
        // Waits until the activity reports that it has navigated, then idles once more so that
        // work already posted settles before the checks.
        waitFor(() -> activity.navigated);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0.0.0", u0_2.p(app));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        // The permission request is the only activity started, so the next call returns null
        // because the recorded queue is then empty.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void termsLinkShowsTheTermsAndCloseReturnsToTheShownAgreement() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits for the AgreementFragment in fragment_container to set agreementEnded before
        // searching for the terms link by its text.
        waitFor(() -> ((AgreementFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).agreementEnded);
        find(activity.getWindow().getDecorView(), app.getString(R.string.terms_of_use_agree)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TermsFragment);

        // Closing the terms must put an AgreementFragment back, and its agree_project_text must be
        // visible again.
        find(activity.getWindow().getDecorView(), app.getString(R.string.news_close)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AgreementFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agree_project_text).getVisibility());
    }

    @Test
    public void agreedStartWithNewsAlreadyReadOpensTheMainScreen() {
        // Stores the current version as the agreement and the same infoUpdate value that the first
        // test expects, so the start treats both agreement and news as done. bindForReal lets
        // bindService reach the real player services.
        u0_2.A(app).edit().putString("agreement", AppUtils.getAppVersionName(app)).commit();
        u0_2.M(app).edit().putString("infoUpdate", "20240501000000").commit();
        bindForReal(PlayerService.class, SpeechRatePlayerService.class);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(activity::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The found view is kept in a one-element array because the lambda may only capture
     * effectively final locals. Each poll both searches and records, so the last search's result
     * is returned.
     */
    private Button waitForAgreeButton(StartActivity activity) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), app.getString(R.string.terms_of_use_button))) != null);
        return (Button) found[0];
    }

    /**
     * Depth-first search that returns the first TextView (Button included, as a subclass) whose
     * text matches by contentEquals. That method compares any CharSequence, such as a Spanned,
     * with the String. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
