/*
 * Toggles the player's control panel on a short tap over the overlay. ACTION_DOWN stores the touch
 * point and time on the activity. On up or cancel, the touch counts as a tap only if it ends
 * inside the overlay's visible rectangle, within 500 ms of the down event and within 50 units of
 * it on each axis. A tap hides the controls when isPanelVisible is true and shows them otherwise,
 * keeping that flag and sendDisplayPanel in step.
 */
package app.bookmarks;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class TapToggleTouchListener implements View.OnTouchListener {

    public final PlayerActivity activity;
    public final RelativeLayout overlay;
    public final LinearLayout controls;

    public TapToggleTouchListener(PlayerActivity activity, RelativeLayout overlay, LinearLayout controls) {
        this.activity = activity;
        this.overlay = overlay;
        this.controls = controls;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The overlay's global visible rectangle is recomputed on every event. It is compared
        // directly with event.getX() and getY(), which are relative to view v.
        Rect playerFrame = new Rect();
        overlay.getGlobalVisibleRect(playerFrame);
        PlayerActivity playerInstance;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                playerInstance = this.activity;
                // These three activity fields carry the down event's data to the later up or
                // cancel event.
                playerInstance.touchDownX = event.getX();
                playerInstance.touchDownY = event.getY();
                playerInstance.lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.isPanelVisible) {
                    // While the panel is visible, the lower y bound is panelTopOffset instead of
                    // 0. Example: down at (100,200) and up 300 ms later at (130,240) gives dx 30
                    // and dy 40, so it is a tap if inside the bounds; an up at (100,260) fails
                    // because dy is 60.
                    boolean withinBounds =
                        event.getX() >= playerFrame.left &&
                            event.getX() <= playerFrame.right &&
                            event.getY() >= activity.panelTopOffset &&
                            event.getY() <= playerFrame.bottom &&
                            System.currentTimeMillis() - activity.lastTouchTime <= 500 &&
                            activity.touchDownX - event.getX() <= 50 &&
                            event.getX() - activity.touchDownX <= 50 &&
                            activity.touchDownY - event.getY() <= 50 &&
                            event.getY() - activity.touchDownY <= 50;
                    if (withinBounds) {
                        controls.setVisibility(View.GONE);
                        activity.sendDisplayPanel(false);
                        activity.isPanelVisible = false;
                    }
                } else {
                    boolean withinBounds =
                        event.getX() >= playerFrame.left &&
                            event.getX() <= playerFrame.right &&
                            event.getY() >= 0f &&
                            event.getY() <= playerFrame.bottom &&
                            System.currentTimeMillis() - activity.lastTouchTime <= 500 &&
                            activity.touchDownX - event.getX() <= 50 &&
                            event.getX() - activity.touchDownX <= 50 &&
                            activity.touchDownY - event.getY() <= 50 &&
                            event.getY() - activity.touchDownY <= 50;
                    if (withinBounds) {
                        controls.setVisibility(View.VISIBLE);
                        activity.sendDisplayPanel(true);
                        // Raising the controls in their parent's z-order keeps them drawn above
                        // sibling views.
                        controls.bringToFront();
                        activity.isPanelVisible = true;
                    }
                }
                break;
        }
        // Always returns false, so the event continues to the view's other handling.
        return false;
    }
}
