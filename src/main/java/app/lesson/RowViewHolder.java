/*
 * Plain field holder for the widgets of one list row, such as its texts, images, check box,
 * progress bar and action button. It has no logic and no constructor of its own.
 */
package app.lesson;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowViewHolder {
    public Button actionButton;
    public RelativeLayout container;
    public CheckBox checkBox;
    public ImageView thumbnail;
    public View divider;
    public View menuView;
    public View overlay;
    public ProgressBar progressBar;
    public TextView subtitleView;
    public TextView titleView;
    public ImageView badge;
}
