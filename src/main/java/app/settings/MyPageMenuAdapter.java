/*
 * Backs the member menu list: position i shows the label resource of items[i] on a row built by
 * AccountMenuFragment.createRow, and the position also serves as the item id.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the member menu rows, one text row per MyPageMenuItem. Rows are built in code.
 */
public final class MyPageMenuAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Public and replaceable; after changing or replacing it the caller has to call
     * notifyDataSetChanged for the list to pick up the new count.
     */
    public List<MyPageMenuItem> items = new ArrayList<>();

    public MyPageMenuAdapter(Context context) {
        this.context = context;
    }

    public final MyPageMenuItem getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Recycled views are expected to be rows this adapter built; null means a new row is
        // needed.
        TextView row = (TextView) view;
        if (row == null) {
            row = AccountMenuFragment.createRow(context);
        }
        row.setText(items.get(position).label);
        return row;
    }
}
