/*
 * Plain holder for the views that make up one playlist row, with no behaviour of its own.
 */
package app.playlist2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PlaylistItemViewHolder {
    public RelativeLayout container;
    public CheckBox checkBox;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public View overlay;
    public Button actionButton;
    public TextView durationText;
    public View divider;
    public Button deleteButton;
}
