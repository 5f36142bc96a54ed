package app.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * When a login field loses focus to anything but the other field (kind 0 on the password field,
 * 1 on the id field), the soft keyboard closes.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final LoginFormFragment fragment;
    public final EditText other;
    public final int kind;

    public FocusListener(LoginFormFragment fragment, EditText other, int kind) {
        this.fragment = fragment;
        this.other = other;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus || this.other.hasFocus()) {
            return;
        }
        Object systemService = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            ((InputMethodManager) systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
