package jp.co.pelrono.gogakuplayer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.AppUtils;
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
        u0_2.G(app).edit().putBoolean("impossible_speechRate_key", true).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Button agree = waitForAgreeButton(activity);
        assertFalse(agree.isEnabled());
        ViewGroup rows = (ViewGroup) agree.getParent();
        rows.getChildAt(rows.indexOfChild(agree) - 1).performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        waitFor(activity::isFinishing);

        assertEquals(AppUtils.getAppVersionName(app), u0_2.p(app));
        assertNotEquals("0.0.0", u0_2.p(app));
        assertEquals("20240501000000", u0_2.M(app).getString("infoUpdate", ""));
        assertNotEquals(0, u0_2.J(app));
        assertFalse(u0_2.G(app).getBoolean("impossible_speechRate_key", true));
        assertEquals(StartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(InfoDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAgreementNoStartupWorkRuns() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Button agree = waitForAgreeButton(activity);
        ViewGroup rows = (ViewGroup) agree.getParent();
        View row = rows.getChildAt(rows.indexOfChild(agree) - 1);
        row.performClick();
        row.performClick();
        assertFalse(agree.isEnabled());
        waitFor(() -> activity.navigated);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0.0.0", u0_2.p(app));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreedStartWithNewsAlreadyReadOpensTheMainScreen() {
        u0_2.A(app).edit().putString("agreement", AppUtils.getAppVersionName(app)).commit();
        u0_2.M(app).edit().putString("infoUpdate", "20240501000000").commit();
        bindForReal(PlayerService.class);
        bindForReal(SpeechRatePlayerService.class);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(activity::isFinishing);

        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The activity binds the app's own player services, as on a device. */
    private void bindForReal(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent(app, type)));
    }

    private static Button waitForAgreeButton(StartActivity activity) {
        Button[] found = new Button[1];
        waitFor(() -> (found[0] = findButton(activity.getWindow().getDecorView())) != null);
        return found[0];
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (background threads post to it), 20 s at most. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
