/*
 * Runs one blocking login request off the UI thread, then posts its outcome to the UI thread: it
 * stores the account and closes the activity, marks the fields, or shows the error dialog. The
 * form's executor is shut down as soon as that block is posted.
 */
package app.account;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import app.adapter.LoginRequest;
import app.base.AppUtils;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;

/**
 * Sends the login form (API login) on the form's executor. On success the account's user id,
 * token and email are stored and the login screen closes; a refused login marks both fields; a
 * failed request shows the error dialog.
 */
public final class LoginTask implements Runnable {
    public final LoginFormFragment fragment;
    public final FragmentManager fragmentManager;
    public final String id;
    public final String password;
    public final LoginActivity activity;
    public final int uiMode;
    public final EditText etId;
    public final EditText etPassword;
    public final TextView tvErrId;
    public final TextView tvErrPassword;

    public LoginTask(LoginFormFragment fragment, FragmentManager fragmentManager, String id, String password, LoginActivity activity, int uiMode, EditText etId, EditText etPassword, TextView tvErrId, TextView tvErrPassword) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        this.id = id;
        this.password = password;
        this.activity = activity;
        this.uiMode = uiMode;
        this.etId = etId;
        this.etPassword = etPassword;
        this.tvErrId = tvErrId;
        this.tvErrPassword = tvErrPassword;
    }

    @Override
    public final void run() {
        // Captured for the UI-thread block, which stores the account under the application
        // context.
        final Context context = this.activity.getApplicationContext();
        final LoginRequest request = new LoginRequest();
        request.reset();
        // Both values are URL-encoded before they join their parameters, so an & or = in a
        // password cannot split the form body.
        final int code = request.load(context, this.fragmentManager, true,
                "ec_login_id=" + app.dialogs.AppUtils.urlEncode(this.id), "ec_password=" + app.dialogs.AppUtils.urlEncode(this.password));
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any status other than 200 shows the error dialog, whatever the body held.
                if (code != 200) {
                    AppUtils.showErrorDialog(context, LoginTask.this.fragmentManager);
                } else if (TextUtils.isEmpty(request.errorCode) && !TextUtils.isEmpty(request.userId) && !TextUtils.isEmpty(request.accessToken)) {
                    u0_2.g0(context, request.userId);
                    u0_2.h0(context, request.accessToken);
                    u0_2.f0(context, request.email);
                    LoginTask.this.activity.finish();
                } else {
                    // Only UI_MODE_NIGHT_NO selects the black error background; any other value
                    // gets the plain one.
                    int background = LoginTask.this.uiMode == Configuration.UI_MODE_NIGHT_NO ? R.drawable.login_b_et_bg_err_black : R.drawable.login_b_et_bg_err;
                    LoginTask.this.etId.setBackgroundResource(background);
                    LoginTask.this.etPassword.setBackgroundResource(background);
                    // A refused login puts a single message under the id field and hides the
                    // password's, while both fields get the error background.
                    LoginTask.this.tvErrId.setText(R.string.auth_failed);
                    LoginTask.this.tvErrId.setVisibility(View.VISIBLE);
                    LoginTask.this.tvErrPassword.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Runs right after posting, usually before the UI block. This task still finishes, but the
        // executor takes no new tasks afterwards.
        this.fragment.executor.shutdown();
    }
}
