/*
 * Handles clicks for two different screens, and which one depends on the constructor that built
 * the listener. On the player screen, each click toggles between the playback buttons and a volume
 * panel. On a multi-page dialog, each click steps to the next page. Both constructors fill the
 * same loosely typed fields, and onClick casts them back to the concrete types its mode expects,
 * so each argument must be passed exactly as the matching constructor declares it. In dialog mode
 * the dialog's title string serves as the page state, and the background drawable of imageView is
 * restarted as an animation after every click.
 */
package app.bookmarks;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.u0_2;

import app.dialogs.NamedDialog;
import app.dialogs.PageIndicatorView;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class ControlClickListener implements View.OnClickListener {

    /**
     * Set to 0 by the player constructor and 1 by the dialog constructor; onClick picks its branch
     * and every cast from this value.
     */
    public final int mode;
    /**
     * These fields hold different things per mode. For example, activityCallback is a MainActivity
     * in dialog mode but an ImageView in player mode, and extra is an AnimationDrawable array or a
     * RelativeLayout.
     */
    public final Object owner;
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View dialogView;
    public final TextView messageText;
    public final Resources resources;
    public final View layout;
    public final Button actionButton;
    public final KeyEvent.Callback activityCallback;
    public final Object extra;

    // dialog mode constructor
    public ControlClickListener(NamedDialog owner, ImageView imageView, TextView titleText, TextView subtitleText, PageIndicatorView dialogView, TextView messageText, Resources resources, TextView layout, Button actionButton, MainActivity activityCallback, AnimationDrawable[] extra) {
        this.mode = 1;
        this.owner = owner;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dialogView = dialogView;
        this.messageText = messageText;
        this.resources = resources;
        this.layout = layout;
        this.actionButton = actionButton;
        this.activityCallback = activityCallback;
        this.extra = extra;
    }

    // player controls constructor
    public ControlClickListener(PlayerActivity owner, Button actionButton, Button titleText, Button subtitleText, Button dialogView, Button messageText, LinearLayout layout, Resources resources, ImageView imageView, ImageView activityCallback, RelativeLayout extra) {
        this.mode = 0;
        this.owner = owner;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dialogView = dialogView;
        this.messageText = messageText;
        this.layout = layout;
        this.resources = resources;
        this.activityCallback = activityCallback;
        this.imageView = imageView;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            Button action = actionButton;
            Button title = (Button) titleText;
            Button subtitle = (Button) subtitleText;
            Button dialog = (Button) dialogView;
            Button message = (Button) messageText;
            LinearLayout layoutRef = (LinearLayout) layout;
            PlayerActivity activityRef = (PlayerActivity) owner;
            ImageView imageRef = (ImageView) activityCallback;
            RelativeLayout volumeLayout = (RelativeLayout) extra;
            // The action button's selected state records which panel is showing: selected means
            // the volume panel is visible. Each click flips it, so the two branches alternate.
            if (action.isSelected()) {
                title.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.VISIBLE);
                dialog.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);
                // The controls are moved only when the play item has a non-empty contentId or
                // trackId, since && binds tighter than ||. Otherwise only button visibility and
                // the volume panel change.
                if (activityRef.playItem.contentId != null && !activityRef.playItem.contentId.isEmpty() || activityRef.playItem.trackId != null && !activityRef.playItem.trackId.isEmpty()) {
                    RelativeLayout.LayoutParams layoutParams;
                    layoutParams = (RelativeLayout.LayoutParams) layoutRef.getLayoutParams();
                    // Removing rule 15 (RelativeLayout.CENTER_VERTICAL) and setting a fixed top
                    // margin moves the panel off vertical center. setLayoutParams must be called
                    // again for the edited params to take effect.
                    layoutParams.removeRule(15);
                    layoutParams.topMargin = this.resources.getDimensionPixelSize(R.dimen.control_panel_top_margin);
                    layoutRef.setLayoutParams(layoutParams);
                    // In player mode imageView is the constructor's imageView argument, while
                    // imageRef is the ImageView passed as activityCallback; both reappear
                    // together.
                    imageView.setVisibility(View.VISIBLE);
                    imageRef.setVisibility(View.VISIBLE);
                }
                volumeLayout.setVisibility(RelativeLayout.GONE);
                // Clearing the selection makes the next click take the branch that shows the
                // volume panel.
                action.setSelected(false);
            } else {
                title.setVisibility(View.INVISIBLE);
                subtitle.setVisibility(View.INVISIBLE);
                dialog.setVisibility(View.INVISIBLE);
                message.setVisibility(View.INVISIBLE);
                if (activityRef.playItem.contentId != null && !activityRef.playItem.contentId.isEmpty() || activityRef.playItem.trackId != null && !activityRef.playItem.trackId.isEmpty()) {
                    RelativeLayout.LayoutParams layoutParams;
                    layoutParams = (RelativeLayout.LayoutParams) layoutRef.getLayoutParams();
                    // The reverse of the branch above: the panel is centered vertically again with
                    // no top margin.
                    layoutParams.addRule(15);
                    layoutParams.topMargin = 0;
                    layoutRef.setLayoutParams(layoutParams);
                    imageView.setVisibility(View.INVISIBLE);
                    imageRef.setVisibility(View.INVISIBLE);
                }
                volumeLayout.setVisibility(RelativeLayout.VISIBLE);
                // The activity updates its volume bar just as the panel becomes visible.
                activityRef.updateVolumeBar();
                action.setSelected(true);
            }
        } else {
            // The caller's array is written back at index 0 below, so after every dialog click it
            // holds the drawable that was just started.
            AnimationDrawable[] recordedAnimation = (AnimationDrawable[]) this.extra;
            PageIndicatorView dialogPagerRef = (PageIndicatorView) this.dialogView;
            NamedDialog dialogRef = (NamedDialog) this.owner;

            // The title steps through "dialog_tracklist_empty" to "dialog_tracklist" (page 1),
            // then to "dialog_add_one" (page 2), then the dialog is dismissed. A title matching no
            // case changes nothing here but still restarts the animation below.
            switch (dialogRef.title) {
                case "dialog_tracklist_empty" : imageView.setBackgroundResource(R.drawable.img_title17);
                    titleText.setText(R.string.load_tracks_failed);
                    subtitleText.setText(R.string.load_tracks_failed_2);
                    // The title is advanced before the next click arrives, so each click moves
                    // exactly one step.
                    dialogRef.title = "dialog_tracklist";
                    dialogPagerRef.selectPage(1);
                    break;
                case "dialog_tracklist" :
                    messageText.setText(resources.getString(R.string.tracklist_1));
                    ((TextView) layout).setText(resources.getString(R.string.tracklist_2));
                    imageView.setBackgroundResource(R.drawable.img_title18);
                    titleText.setText(resources.getString(R.string.add_tracklist));
                    subtitleText.setText(resources.getString(R.string.tracklist_3));
                    actionButton.setText(resources.getString(R.string.finish));
                    dialogRef.title = "dialog_add_one";
                    dialogPagerRef.selectPage(2);
                    break;
                case "dialog_add_one" :
                    u0_2.z0((MainActivity) activityCallback, true);
                    dialogRef.dismiss();
                    break;
            }
            // This runs after every case, including the dismiss case. It requires imageView's
            // current background to be an AnimationDrawable, otherwise the cast throws.
            recordedAnimation[0] = (AnimationDrawable) imageView.getBackground();
            recordedAnimation[0].start();
        }
    }
}
