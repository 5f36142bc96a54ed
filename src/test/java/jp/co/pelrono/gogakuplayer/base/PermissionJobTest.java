/*
 * Checks through Robolectric how ActivityBase asks for the audio media permission and reports the
 * result to the callback it is given. requestStoragePermission records a request, and
 * onRequestPermissionsResult decides the answer. A grant yields true, and a denial with the
 * rationale flag yields false. A denial without the flag on MainActivity instead shows a dialog
 * that leads to the app's settings page. Every answer goes into the shared answers list, so
 * assertions compare its whole contents in call order. The PublisherApi HttpServer is started
 * before each test and stopped after it.
 */
package jp.co.pelrono.gogakuplayer.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.database.FreshDatabase;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 24: ActivityBase asks for the audio permission (and StartActivity for notifications) and reports the answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest {
    /**
     * The exact array the shadow must record as requested; assertArrayEquals compares it element
     * by element.
     */
    private static final String[] AUDIO = {Manifest.permission.READ_MEDIA_AUDIO};
    /**
     * Collects each answer passed to the callback; as an instance field, JUnit gives every test a
     * fresh, empty list.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = PublisherApi.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void audioPermissionIsAskedAndAGrantReported() {
        // setup() runs create, start and resume, so the activity is ready to request permissions.
        ActivityBase activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.requestStoragePermission(false, answers::add);
        // Robolectric records the request instead of showing a system prompt; its request code is
        // passed back below so the result matches the pending request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(AUDIO, request.requestedPermissions);
        // No answer exists before a result arrives; the callback is only reached through
        // onRequestPermissionsResult here.
        assertTrue(answers.isEmpty());
        activity.onRequestPermissionsResult(request.requestCode, AUDIO, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), answers);

        // Already granted: answered at once, nothing asked.
        shadowOf(activity.getApplication()).grantPermissions(AUDIO);
        // With the permission granted on the application shadow, the call answers at once: the
        // list grows from [true] to [true, true] without another result being fed.
        activity.requestStoragePermission(false, answers::add);
        assertEquals(List.of(true, true), answers);
    }

    @Test
    public void denialAnswersFalseOrOffersTheAppSettings() {
        // With the rationale flag (PlayerActivity's way) the denial is reported at once.
        ActivityBase login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.requestStoragePermission(true, answers::add);
        // The request code is passed here as the literal 100 rather than read from the shadow.
        login.onRequestPermissionsResult(100, AUDIO, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), answers);

        // Without it ("never ask again"), on the main screen: a dialog whose button opens the app's settings page.
        FreshDatabase.open();
        MainActivity activity = TestApp.mainActivity();
        activity.requestStoragePermission(false, answers::add);
        activity.onRequestPermissionsResult(100, AUDIO, new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog is shown through a fragment transaction, which only runs once the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The denial without the rationale flag is recorded under never_ask_again, read back
        // through u0_2.G.
        assertTrue(u0_2.G(activity).getBoolean("never_ask_again", false));
        // The dialog is found by the tag used for app dialogs and cast to the framework
        // AlertDialog, so another dialog class would break this cast.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG")).getDialog();
        assertEquals(activity.getString(R.string.audio_downlaod_permission_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts an activity rather than answering, and the next started
        // intent is that activity.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
        // The one answer is still the false from the login case, because the settings dialog path
        // adds none.
        assertEquals(1, answers.size());
    }

    @Test
    public void firstStartAsksForNotifications() {
        // Setting up StartActivity is enough to trigger the request; no callback or result is
        // involved.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
