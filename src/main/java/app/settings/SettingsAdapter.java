/*
 * Renders settings rows for a ListView, reusing each row view through a ViewHolder stored as its
 * tag. getView builds the row's controls once and then styles every row from its SettingItem
 * title. A matching title or an empty one gives a colored header, another gives a ToggleButton
 * showing checkedState, another a centered banner, and any other title a RadioButton checked when
 * its position equals selectedPosition. getCount returns a cached count refreshed only by
 * notifyDataSetChanged. The caller must set context, inflater, resource and items, since the
 * constructor only passes its arguments on to ArrayAdapter.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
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

public final class SettingsAdapter extends ArrayAdapter {
    /**
     * The count starts at 0, so the list shows no rows until notifyDataSetChanged copies the size
     * of items into it.
     */
    public int count;
    public Context context;
    /**
     * Read only by the toggle row, when a row is bound.
     */
    public boolean checkedState;
    public ArrayList items;
    public LayoutInflater inflater;
    public int resource;
    /**
     * Example: with selectedPosition 2, only the radio of row 2 is checked and the radios of rows
     * 0, 1 and 3 are cleared.
     */
    public int selectedPosition;

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        Context context = this.context;
        // A null view means nothing is recycled, so a row is inflated and set up once; otherwise
        // the holder saved in the tag is reused.
        if (v == null) {
            // Inflated without a parent, so the layout params of the children are set here in
            // code.
            v = this.inflater.inflate(this.resource, null);
            holder = new ViewHolder();
            Resources res = context.getResources();
            holder.title = (TextView) v.findViewById(2131231046);
            holder.title.setPadding(res.getDimensionPixelSize(2131100547), 0, res.getDimensionPixelSize(2131100547), 0);
            AppUtils.applyTextViewTypeface(holder.title);
            RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rule 0 places the title LEFT_OF the view with id 2131231222 from the inflated
            // layout, and rule 15 centers it vertically.
            layoutParamsTitle.addRule(0, 2131231222);
            layoutParamsTitle.addRule(15);
            holder.title.setLayoutParams(layoutParamsTitle);

            holder.radio = (RadioButton) v.findViewById(2131231214);
            RelativeLayout.LayoutParams layoutParamsRadio = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(2131099748), res.getDimensionPixelSize(2131099747));
            layoutParamsRadio.addRule(15);
            // Rule 11 aligns the radio to the parent's right edge.
            layoutParamsRadio.addRule(11);
            layoutParamsRadio.setMargins(0, 0, res.getDimensionPixelSize(2131100275), 0);
            holder.radio.setLayoutParams(layoutParamsRadio);

            holder.container = (RelativeLayout) v.findViewById(2131230849);

            holder.toggle = new ToggleButton(context);
            holder.toggle.setBackgroundResource(2131165665);
            holder.toggle.setText("");
            holder.toggle.setTextOn("");
            holder.toggle.setTextOff("");
            // The toggle is not focusable or clickable; focusable children in a ListView row would
            // stop the row's item click from firing.
            holder.toggle.setFocusable(false);
            holder.toggle.setFocusableInTouchMode(false);
            holder.toggle.setClickable(false);
            TextView textView = holder.toggle;
            // The shared font is loaded lazily on first use and applied only if loading produced
            // one.
            if (AppUtils.typeface == null) {
                AppUtils.loadFont();
            }
            Typeface typeface = AppUtils.typeface;
            if (typeface != null) {
                textView.setTypeface(typeface);
            }

            RelativeLayout.LayoutParams layoutParamsToggle = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(2131100565), res.getDimensionPixelSize(2131100564));
            layoutParamsToggle.setMargins(0, 0, res.getDimensionPixelSize(2131100275), 0);
            holder.toggle.setLayoutParams(layoutParamsToggle);

            // The toggle is added once, at creation; recycled rows already contain it, so adding
            // it again would duplicate it.
            holder.container.addView(holder.toggle);

            RelativeLayout.LayoutParams layoutParamsContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsContainer.addRule(11);
            layoutParamsContainer.addRule(15);
            holder.container.setLayoutParams(layoutParamsContainer);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The row's data is read from items, not from the list given to ArrayAdapter.
        SettingItem item = (SettingItem) this.items.get(position);
        Resources res = context.getResources();
        if (item != null) {
            String title = item.title;
            holder.title.setText(title);
            // Gravity 19 is left and vertically centered; it is reset on every bind because the
            // banner branch changes it.
            holder.title.setGravity(19);
            holder.title.setTextSize(0, context.getResources().getDimensionPixelSize(2131100617));
            holder.title.setTextColor(res.getColor(2131034977));
            AppUtils.applyTextViewTypeface(holder.title);
            // Both controls are hidden first so a recycled row does not keep the control of its
            // previous row.
            holder.radio.setVisibility(View.GONE);
            holder.toggle.setVisibility(View.GONE);
            // The title must not be null, because equals is called on it; an empty title is styled
            // as a header row.
            if (title.equals(context.getString(2131755222)) || title.equals("")) {
                v.setBackgroundColor(res.getColor(2131034151));
                holder.title.setHeight(getContext().getResources().getDimensionPixelSize(2131099751));
                holder.title.setTextColor(res.getColor(2131034946));
                holder.title.setTextSize(0, res.getDimensionPixelSize(2131100612));
            } else if (title.equals(context.getString(2131755179))) {
                // Clearing the background removes a header or banner color left by a recycled row.
                v.setBackground(null);
                holder.toggle.setVisibility(View.VISIBLE);
                holder.title.setHeight(getContext().getResources().getDimensionPixelSize(2131099736));
                holder.toggle.setChecked(checkedState);
            } else if (title.equals(context.getString(2131755180))) {
                v.setBackgroundColor(res.getColor(2131034956));
                holder.title.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.title.setTextSize(0, context.getResources().getDimensionPixelSize(2131100612));
                int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(2131099735);
                // The banner height is the sum of two dimension resources.
                holder.title.setHeight(dimensionPixelSize + getContext().getResources().getDimensionPixelSize(2131099737));
            } else {
                v.setBackground(null);
                holder.radio.setVisibility(View.VISIBLE);
                // The radio reflects only selectedPosition; a click handler must update that field
                // and refresh the list for the mark to move.
                holder.radio.setChecked(selectedPosition == position);
                holder.title.setHeight(getContext().getResources().getDimensionPixelSize(2131099750));
            }
        }
        return v;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Keeps getCount in step with items before ArrayAdapter tells the list to redraw.
        this.count = this.items.size();
        super.notifyDataSetChanged();
    }

    public SettingsAdapter(Context context, int i, List list) {
        super(context, i, list);
    }
}
