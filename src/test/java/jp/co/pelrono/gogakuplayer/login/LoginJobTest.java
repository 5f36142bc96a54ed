/*
 * Exercises LoginActivity's form against the PublisherApi server, which is started before each
 * test and stopped after. submit types the credentials and taps the login button. It then blocks
 * until the form's executor ends or 15 seconds pass, and idles the main looper so the results
 * reach the UI. Other test classes reuse submit and findView. Outcomes are read back from the
 * views, from the dialog fragment under DIALOG_UTILS_TAG and from values read through u0_2.
 */
package jp.co.pelrono.gogakuplayer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.account.LoginFormFragment;
import app.account.PreRegisterFragment;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 7: the login form against the publisher stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private HttpServer server;
    private LoginActivity activity;

    @Before
    public void openLogin() throws Exception {
        server = PublisherApi.start();
        // Built and idled before each test so the form fragment is already in body_layout.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Types the id and password, taps the login button and waits for the form's request to end. */
    public static LoginFormFragment submit(LoginActivity activity, String id, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_b_etId)).setText(id);
        ((EditText) activity.findViewById(R.id.login_b_etPassword)).setText(password);
        // The button is found by its label among shown, clickable TextViews.
        findView(activity.getWindow().getDecorView(), activity.getString(R.string.login_b_btLogin)).performClick();
        // The form is looked up after the click; its executor stays null when no request was
        // started.
        LoginFormFragment form = (LoginFormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.body_layout);
        long deadline = System.currentTimeMillis() + 15000;
        // The wait ends early only once the executor has terminated, which needs it shut down;
        // otherwise the 15 second deadline ends the wait.
        while (form.executor != null && !form.executor.isTerminated() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Results posted back to the main thread run only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void loginStoresTheAccountAndClosesTheForm() throws Exception {
        submit(activity, "learner", "pass1234");
        // A successful login finishes the activity and stores the user id, a non-empty value read
        // by u0_2.C and the email.
        assertTrue(activity.isFinishing());
        assertEquals("u1001", u0_2.B(activity));
        assertFalse(u0_2.C(activity).isEmpty());
        assertEquals("learner@example.com", u0_2.A(activity).getString("email", null));
        assertTrue(u0_2.N(activity));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNothing() throws Exception {
        submit(activity, "learner", "wrong999");
        assertFalse(activity.isFinishing());
        TextView error = activity.findViewById(R.id.login_b_tverrId);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.auth_failed), error.getText().toString());
        assertFalse(u0_2.N(activity));
    }

    @Test
    public void unreachableServerShowsTheConnectionError() throws Exception {
        // Stopping the server first makes the request fail to connect.
        server.stop(0);
        submit(activity, "learner", "pass1234");
        assertFalse(activity.isFinishing());
        // The error is identified by the id argument of the dialog fragment under
        // DIALOG_UTILS_TAG, not by its text.
        assertEquals(605, activity.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG").getArguments().getInt("id"));
        assertFalse(u0_2.N(activity));
    }

    @Test
    public void emptyOrFullWidthInputIsRefusedBeforeAnyRequest() throws Exception {
        // An empty password shows the password error and leaves the id error invisible; the null
        // executor proves no request was made.
        LoginFormFragment form = submit(activity, "learner", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_m_tverrPassword).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_b_tverrId).getVisibility());
        assertNull(form.executor);

        // The same form is checked again: its executor is still null, so the full-width id is also
        // refused before any request.
        submit(activity, "ｌｅａｒｎｅｒ", "pass1234");
        assertNull(form.executor);
        assertEquals(activity.getString(R.string.dialog_login_fullwidth),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(u0_2.N(activity));
    }

    @Test
    public void passwordLinkShowsAndHidesThePassword() {
        EditText password = activity.findViewById(R.id.login_b_etPassword);
        TextView link = findView(activity.getWindow().getDecorView(), activity.getString(R.string.login_shinki_b_tvHotline));
        link.performClick();
        // Once the password is shown, the password variation bit is cleared and the link reads
        // password_hide; a second click restores both.
        assertEquals(0, password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
        assertEquals(activity.getString(R.string.password_hide), link.getText().toString());
        link.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
        assertEquals(activity.getString(R.string.password_show), link.getText().toString());
    }

    @Test
    public void registrationOpensInTheBrowserAfterAskingOrAsThePreRegistrationPage() {
        findView(activity.getWindow().getDecorView(), activity.getString(R.string.login_b_btForm)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first button asks before leaving; the positive button opens the registration URL
        // from common_twizte.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.common_twizte), browser.getDataString());

        // The second button stays in the app and replaces the body with PreRegisterFragment, whose
        // WebView loads the pre-registration page.
        findView(activity.getWindow().getDecorView(), activity.getString(R.string.login_b_btForm2)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.body_layout) instanceof PreRegisterFragment);
        WebView page = activity.findViewById(R.id.app_web_addpreregister);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/register/preregist_select.html"));
    }

    /** The shown, clickable view whose text is the given one. */
    public static TextView findView(View view, String text) {
        // All four checks must hold, and contentEquals compares the view's CharSequence with the
        // string. The search is depth first and returns the first match in child order, or null
        // when none exists.
        if (view instanceof TextView && view.isShown() && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
