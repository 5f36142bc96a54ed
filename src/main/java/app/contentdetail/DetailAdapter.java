/*
 * Lists ContentItems as plain rows built in code. getCount reports a cached count, not the list
 * size, and notifyDataSetChanged refreshes that cache from items before notifying. A change to
 * items therefore shows only after that call. A position with no item yields an empty row.
 */
package app.contentdetail;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.ContentItem;
import jp.co.pelrono.gogakuplayer.R;

/**
 * The contents of one store category in CategoryTextbookFragment. count is kept by the fragment
 * and its loaders; rows show each content's title and subtitle.
 */
public final class DetailAdapter extends BaseAdapter {
    public int today;
    /**
     * The number of rows reported to the list; it can differ from items.size() until
     * notifyDataSetChanged runs.
     */
    public int count;
    public ArrayList items;
    public ArrayList headerItems;
    public ArrayList sectionItems;
    public ArrayList footerItems;
    public ArrayList pendingItems;
    public boolean loading;
    public boolean hasNext;
    public boolean updating;
    public boolean onSale;
    public Object selectedItem;
    public Context context;
    public Resources resources;
    public LayoutInflater inflater;
    public ContentList host;
    public Object purchase;

    public final ContentItem getItemAt(int position) {
        ArrayList items = this.items;
        // Returns null for a null list or for a position outside 0 to size-1, for example position
        // 3 with two items.
        return items == null || position < 0 || position >= items.size() ? null : (ContentItem) items.get(position);
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    /** Caches the size that getCount reports, as ContentsAdapter does. */
    @Override
    public final void notifyDataSetChanged() {
        // A null items list gives zero rows.
        this.count = this.items == null ? 0 : this.items.size();
        super.notifyDataSetChanged();
    }

    @Override
    public final ContentItem getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids do not follow an item when items changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new vertical row padded by margin_side on all four sides; convertView
        // is not used.
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = this.resources.getDimensionPixelSize(R.dimen.margin_side);
        row.setPadding(padding, padding, padding, padding);
        ContentItem item = getItemAt(position);
        if (item == null) {
            // An empty padded row is returned when the position has no item, for example when
            // count exceeds the items after the list shrank.
            return row;
        }
        TextView title = new TextView(this.context);
        title.setText(item.contentsTitle);
        title.setTextColor(this.resources.getColor(R.color.text_title));
        row.addView(title);
        // The subtitle line is added only when the subtitle is neither null nor empty; otherwise
        // the row shows the title alone.
        if (!TextUtils.isEmpty(item.subtitle)) {
            TextView subtitle = new TextView(this.context);
            subtitle.setText(item.subtitle);
            subtitle.setTextColor(this.resources.getColor(R.color.text_subtitle));
            row.addView(subtitle);
        }
        return row;
    }
}
