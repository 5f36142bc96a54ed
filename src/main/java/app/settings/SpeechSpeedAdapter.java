/*
 * Renders the speech-speed list from an inflated row layout whose radio button is hidden and into
 * which a code-built toggle is added once per new view. A ViewHolder kept in the view's tag lets
 * recycled rows skip that set-up. Each bind then styles the row by position: the first two as
 * toggle rows reflecting speechRateEnabled and settingNonStep, the rest as note rows.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.AppUtils;
import jp.co.pelrono.gogakuplayer.R;

/**
 * Rows of the speech-speed screen: row 0 shows the speech-rate toggle, row 1 the stepless toggle,
 * every later row is descriptive text. Like SettingsAdapter, the public fields are assigned by the
 * caller and the count follows items only after notifyDataSetChanged.
 */
public final class SpeechSpeedAdapter extends ArrayAdapter {
    /**
     * Row count reported to the ListView; it stays 0, so no rows show, until the first
     * notifyDataSetChanged.
     */
    public int count;
    public boolean speechRateEnabled;
    public boolean settingNonStep;
    /**
     * context, resource, items and inflater are separate from ArrayAdapter's own state and have to
     * be assigned before the first getView or notifyDataSetChanged, both of which dereference
     * them.
     */
    public Context context;
    public int resource;
    public ArrayList items;
    public LayoutInflater inflater;

    public SpeechSpeedAdapter(Context context, int resource, List list) {
        // The list given to the superclass is not what getView reads; rows come from items.
        super(context, resource, list);
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        Resources res = this.context.getResources();
        if (v == null) {
            v = this.inflater.inflate(this.resource, null);
            holder = new ViewHolder();
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.title.setPadding(res.getDimensionPixelSize(R.dimen.playlist_padding), 0, res.getDimensionPixelSize(R.dimen.playlist_padding), 0);
            // The title ends left of the toggle, so a long title wraps instead of running under
            // it.
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.LEFT_OF, R.id.list_item_toggle);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.title.setLayoutParams(titleParams);
            holder.radio = (RadioButton) v.findViewById(R.id.radio);
            holder.radio.setVisibility(View.GONE);
            holder.container = (RelativeLayout) v.findViewById(R.id.settings_row_container);
            // Display only: the tap goes to the list's item click.
            holder.toggle = new ToggleButton(this.context);
            // This id is the anchor of the title's LEFT_OF rule.
            holder.toggle.setId(R.id.list_item_toggle);
            holder.toggle.setBackgroundResource(R.drawable.toggle_background);
            // Empty on and off texts leave only the background drawable showing in either state.
            holder.toggle.setText("");
            holder.toggle.setTextOn("");
            holder.toggle.setTextOff("");
            holder.toggle.setFocusable(false);
            holder.toggle.setClickable(false);
            RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.settings_row_size_3), res.getDimensionPixelSize(R.dimen.settings_row_size_2));
            toggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            toggleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            toggleParams.setMargins(0, 0, res.getDimensionPixelSize(R.dimen.content_detail_margin_2), 0);
            holder.container.addView(holder.toggle, toggleParams);
            // With the holder stored, a recycled view is neither inflated again nor given a second
            // toggle.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Each entry of items is cast to SettingItem, so any other type throws ClassCastException
        // here.
        SettingItem item = (SettingItem) this.items.get(position);
        holder.title.setText(item.title);
        AppUtils.applyTextViewTypeface(holder.title);
        // Position 0 shows speechRateEnabled and position 1 settingNonStep; position 2 onward is a
        // note row with the toggle gone.
        if (position <= 1) {
            // Clearing the background undoes a note background left on a recycled view.
            v.setBackground(null);
            // Size unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value from
            // getDimensionPixelSize.
            holder.title.setTextSize(0, res.getDimensionPixelSize(R.dimen.about_text_size_2));
            holder.title.setTextColor(res.getColor(R.color.text_main));
            // setHeight fixes both the minimum and maximum height, so toggle rows stay exactly one
            // row tall.
            holder.title.setHeight(res.getDimensionPixelSize(R.dimen.settings_row_height));
            holder.toggle.setVisibility(View.VISIBLE);
            holder.toggle.setChecked(position == 0 ? this.speechRateEnabled : this.settingNonStep);
        } else {
            v.setBackgroundColor(res.getColor(R.color.settings_note_background));
            holder.title.setTextSize(0, res.getDimensionPixelSize(R.dimen.choice_row_text_size));
            holder.title.setTextColor(res.getColor(R.color.text_main));
            // The description wraps to as many lines as it needs.
            holder.title.setMinHeight(res.getDimensionPixelSize(R.dimen.settings_row_height));
            // A view recycled from a toggle row still carries setHeight's maximum; lifting it here
            // lets the text grow.
            holder.title.setMaxHeight(Integer.MAX_VALUE);
            holder.toggle.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Caching the size here keeps getCount unchanged between edits to items and this call.
        this.count = this.items.size();
        super.notifyDataSetChanged();
    }
}
