/*
 * Plain holder of one row's views, with no behaviour of its own: a root view, a thumbnail, two
 * progress bars, and title and subtitle text.
 */
package app.contentdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ItemViewHolder {
    public View rootView;
    public ImageView thumbnail;
    public ProgressBar progressBar;

    public TextView titleView;
    public TextView subtitleView;

    public ProgressBar downloadProgressBar;
}
