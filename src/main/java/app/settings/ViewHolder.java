/*
 * Holds the four child views of a settings row, so SettingsAdapter reuses them without looking
 * them up again.
 */
package app.settings;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class ViewHolder {
    public RelativeLayout container;
    public RadioButton radio;
    public TextView title;
    public ToggleButton toggle;
}
