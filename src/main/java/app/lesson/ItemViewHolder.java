/*
 * Keeps references to the views of one SelectionListAdapter row. ButtonClickListener uses the two
 * order buttons as the library filter toggles.
 */
package app.lesson;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one SelectionListAdapter row, kept in the row's tag.
 */
public final class ItemViewHolder {
    public RelativeLayout headerLayout;
    public RelativeLayout headerButtons;
    public RelativeLayout itemLayout;
    public TextView headerTitle;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout orderButtons;
    public LinearLayout removeHeader;
    /**
     * Selected when the filter is kind 0 (all courses); secondOrderButton is selected for kind 1
     * (downloaded only).
     */
    public Button firstOrderButton;
    public Button secondOrderButton;
    public Button actionButton;
    public View headerBeam;
    public View arrow;
    public View marker;
    public View separator;
    public CheckBox checkBox;
    public ImageView thumbnail;
    public ImageView badge;
}
