/*
 * Drives the status-bar appearance through the API 30 insets controller and mirrors it in the
 * decor view's older flag. The constructor does not set window, so the flag step is skipped until
 * a caller assigns window.
 */
package app.viewcompat;

import app.window.AppInfoUtils;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import library.version.ContentAdapter;

/**
 * System-bar control from API 30 on, through the window's insets controller. When window is set,
 * the decor view's light-status-bar flag follows as well.
 */
public final class WindowController30 extends AppInfoUtils {
    public final WindowInsetsController controller;
    public final ContentAdapter keyboardController;
    public Window window;

    public WindowController30(WindowInsetsController controller, ContentAdapter keyboardController) {
        this.controller = controller;
        this.keyboardController = keyboardController;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        if (this.window != null) {
            View decorView = this.window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Only the light-status-bar bit changes; the other system-UI bits are written back as
            // read.
            decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // The mask names only the light-status-bars bit, so passing 0 clears that bit, passing the
        // bit sets it, and the other appearance bits stay as they were.
        this.controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }
}
