package app.ui;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.dialogs.DialogCallback;

/**
 * Base of the app's dialogs: their buttons and lists report to callback, the host activity.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public DialogCallback callback;
    public DialogCallback dialogCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DialogCallback) {
            callback = (DialogCallback) context;
            dialogCallback = callback;
        }
    }
}
