/*
 * Turns a click on one of the login form's buttons into one of three things, chosen by the kind
 * fixed at construction: closing the activity, a confirmation dialog, or swapping in the
 * registration fragment.
 */
package app.account;

import android.view.View;

import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;

/**
 * The buttons of the login form: kind 0 closes the login screen, kind 1 asks before the help page
 * opens in the browser (dialog 601), kind 2 opens the registration page.
 */
public final class ClickHandler implements View.OnClickListener {
    public final LoginFormFragment fragment;
    public final LoginActivity activity;
    public final int kind;

    public ClickHandler(LoginFormFragment fragment, LoginActivity activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1 falls to the default branch, so kind 2 and any unknown value
        // both open registration.
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                // Only asks here; 601 is the request code the dialog's answer is reported under.
                AppUtils.showDialog(this.activity.getSupportFragmentManager(), "DIALOG_UTILS_TAG",
                        AlertDialogFragment.newInstance(601, null, this.activity.getString(R.string.external_resource),
                                this.activity.getString(R.string.button_label_ok), this.activity.getString(R.string.button_label_cancel), true));
                return;
            default:
                // Added to the back stack so Back returns to the login form;
                // commitAllowingStateLoss avoids the exception a plain commit throws once the
                // activity has saved its state.
                this.activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.body_layout, new PreRegisterFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                return;
        }
    }
}
