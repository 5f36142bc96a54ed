package app.ui;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.dialogs.DialogCallback;

/**
 * Base of the app's dialogs: their buttons and lists report to callback, the host activity, which
 * is also their context.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public DialogCallback callback;
    public DialogCallback dialogCallback;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof DialogCallback) {
            callback = (DialogCallback) context;
            dialogCallback = callback;
        }
    }
}
