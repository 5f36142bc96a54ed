/*
 * Holds one row's child views so a recycled row is refilled without view lookups.
 */
package app.contentdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public ImageView thumbnail;
    public TextView title;
    public TextView subtitle;
    public View saleBadge;  // sale mark overlay
}
