package app.view;

import app.lesson.LibraryFragment;
import app.sales.Callback;

import android.view.View;

/**
 * Runs on the UI thread once a screen's layout is built, chosen by kind: 1 refreshes the library
 * list in the new layout (view) and puts it at its start row.
 */
public final class LayoutCallback implements Callback {
    public final Object fragment;
    public final Object view;
    public final int kind;

    public LayoutCallback(Object fragment, Object view, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean result) {
        if (this.kind == 1) {
            ((LibraryFragment) this.fragment).resetScroll((View) this.view, true);
        }
    }
}
