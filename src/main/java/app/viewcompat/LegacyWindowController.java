/*
 * Sets the status-bar icon contrast by editing the decor view's system-UI flags, keeping every
 * other bit as it was read. keyboardController is only stored here.
 */
package app.viewcompat;

import app.window.AppInfoUtils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import library.version.ContentAdapter;

/**
 * System-bar control below API 30, through the window's flags and the decor view's system-UI flags.
 */
public final class LegacyWindowController extends AppInfoUtils {
    public final Window window;
    public final ContentAdapter keyboardController;

    public LegacyWindowController(Window window, ContentAdapter keyboardController) {
        this.window = window;
        this.keyboardController = keyboardController;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        View decorView = this.window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            // A light status bar shows only when the window draws the bar background itself, so
            // the translucent flag is cleared and the draws-backgrounds flag added first.
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Turning it off leaves the window flags alone and clears only this one bit.
            decorView.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
