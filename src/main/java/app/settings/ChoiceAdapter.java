/*
 * Renders each SettingItem as a title TextView plus a RadioButton, positioned and styled in code.
 * A row whose title equals the header string is drawn as a header with the button hidden. Any
 * other row is checked when its title matches the description of the option whose stage equals
 * selectedId. The row count comes from the count field rather than the backing list, and count
 * only changes in notifyDataSetChanged, so callers set options and selectedId before refreshing.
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

import app.dialogs.AppUtils;
import app.dialogs.StageLabel;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceAdapter extends ArrayAdapter {
    public Context context;
    public int layoutId;
    public ArrayList items;
    public LayoutInflater inflater;
    /**
     * Value returned by getCount; it lags behind items until notifyDataSetChanged runs.
     */
    public int count;
    /**
     * Compared with StageLabel.stage to find the checked option; -1 is set at creation.
     */
    public int selectedId;
    /**
     * Read by getView for every non-header row, so it must be set before count becomes non-zero.
     */
    public ArrayList options;

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout.LayoutParams relativeLayoutParams;
        Context context = this.context;
        SettingItem item = (SettingItem)items.get(position);
        View view = convertView;
        // A recycled row is reused and fully restyled below, since it may have been a header or a
        // checked row before.
        if (convertView == null)
            view = inflater.inflate(layoutId, null);
        if (item != null) {
            Resources resources = context.getResources();
            TextView tv1 = (TextView)view.findViewById(2131231046);
            relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rules 15 and 9 are RelativeLayout.CENTER_VERTICAL and ALIGN_PARENT_LEFT; the button
            // below uses 11, ALIGN_PARENT_RIGHT, with the same margin on the opposite side.
            relativeLayoutParams.addRule(15);
            relativeLayoutParams.addRule(9);
            relativeLayoutParams.setMargins(resources.getDimensionPixelSize(2131100275), 0, 0, 0);
            AppUtils.applyTextViewTypeface(tv1);
            tv1.setText(item.title);
            tv1.setTextColor(resources.getColor(2131034977));
            tv1.setTextSize(0, (float)resources.getDimensionPixelSize(2131100614));
            tv1.setLayoutParams(relativeLayoutParams);
            RadioButton button1 = (RadioButton)view.findViewById(2131231214);
            relativeLayoutParams = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(2131099748), resources.getDimensionPixelSize(2131099747));
            relativeLayoutParams.addRule(15);
            relativeLayoutParams.addRule(11);
            relativeLayoutParams.setMargins(0, 0, resources.getDimensionPixelSize(2131100275), 0);
            button1.setLayoutParams(relativeLayoutParams);
            // The header is recognised by text, so any option whose title equals the header string
            // would also render as a header.
            if (item.title.equals(context.getString(2131755625))) {
                // Header row: no radio button, header styling
                view.setBackgroundColor(resources.getColor(2131034151));
                button1.setVisibility(View.GONE);
                tv1.setTextSize(0, (float)resources.getDimensionPixelSize(2131100612));
                tv1.setTextColor(resources.getColor(2131034946));
                tv1.setHeight(getContext().getResources().getDimensionPixelSize(2131099751));
                return view;
            }
            // Undoes the header background and hidden button that a recycled view may still carry.
            view.setBackground(null);
            button1.setVisibility(View.VISIBLE);
            ArrayList list = options;
            int n = list.size();
            int index = 0;
            String selected;
            // Find the label of the currently selected option
            while (true) {
                if (index >= n) {
                    selected = "";
                    break;
                }
                Object obj = list.get(index);
                index++;
                StageLabel stageLabel = (StageLabel)obj;
                if (stageLabel.stage == selectedId) {
                    selected = stageLabel.describe();
                    break;
                }
            }
            // Matching is by text, so two rows with the same description would both be checked.
            if (selected.equals(item.title)) {
                button1.setChecked(true);
            } else {
                button1.setChecked(false);
            }
            tv1.setTextSize(0, (float)resources.getDimensionPixelSize(2131100615));
            tv1.setTextColor(resources.getColor(2131034977));
            tv1.setHeight(getContext().getResources().getDimensionPixelSize(2131099750));
            return view;
        }
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Count is updated before the superclass notifies observers, so the list re-queries with
        // the new size.
        count = items.size();
        super.notifyDataSetChanged();
    }

    public ChoiceAdapter(Context context, int resource, List list) {
        super(context, resource, list);
    }
}
