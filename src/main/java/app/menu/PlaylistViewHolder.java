/*
 * Caches one playlist row's views, which are found once at inflation and kept in the row's tag by
 * PlaylistAdapter.getView.
 */
package app.menu;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public final class PlaylistViewHolder {
    public CheckBox checkBox;
    public TextView titleView;
    public View divider;
    public Button primaryButton;
    public Button secondaryButton;
}
