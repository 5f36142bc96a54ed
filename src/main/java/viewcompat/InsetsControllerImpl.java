package viewcompat;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * Soft-keyboard controller of a view from API 30 on: the view, and the window's insets controller
 * when one was handed in.
 */
public final class InsetsControllerImpl {
    public View view;
    public WindowInsetsController controller;

    public InsetsControllerImpl(View view) {
        this.view = view;
    }
}
