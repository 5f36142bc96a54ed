/*
 * Caches one song row's checkbox, play button and five text views, stored in the row's tag by
 * SongAdapter.getView.
 */
package app.menu;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public final class SongViewHolder {
    public CheckBox checkBox;
    public Button playButton;
    public TextView nameView;
    public TextView artistView;
    public TextView durationView;
    public TextView dateView;
    public TextView countView;
}
