/*
 * Submits the login form once for each Enter press, when the key is released.
 */
package app.account;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter on the password field submits the login form.
 */
public final class EnterKeyHandler implements View.OnKeyListener {
    public final LoginFormFragment fragment;

    public EnterKeyHandler(LoginFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Other keys return false and stay with the field.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.fragment.validateAndSubmit();
        }
        // Enter's down event is also consumed, so the field never acts on Enter itself.
        return true;
    }
}
