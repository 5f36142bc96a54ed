/*
 * Shows TrackData rows and builds a new row in each getView call: the title, a subtitle when one
 * is present, and a highlight for the last played track. notifyDataSetChanged caches count and the
 * playState map, so getCount and the highlight reflect items only as of its last call.
 */
package app.lesson;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.List;
import java.util.Map;

import app.model.TrackData;
import jp.co.pelrono.gogakuplayer.R;

/**
 * The tracks of one content in TrackListFragment. The last played track is highlighted.
 */
public final class ItemListAdapter extends BaseAdapter {
    public int count;
    public Context context;
    public Resources resources;
    public Object headerContainer;
    public List items;
    public Map playState;

    public final TrackData getEntry(int position) {
        List items = this.items;
        // Returns null for a null list or an out-of-range position. For example, -1 gives null.
        return items == null || position < 0 || position >= items.size() ? null : (TrackData) items.get(position);
    }

    @Override
    public final void notifyDataSetChanged() {
        this.count = this.items == null ? 0 : this.items.size();
        String category = u0_2.v(this.context);
        // An empty string from u0_2.v leaves playState null, so no row is highlighted.
        this.playState = TextUtils.isEmpty(category) ? null : u0_2.w(this.context, category);
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is built each time.
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = this.resources.getDimensionPixelSize(R.dimen.margin_side);
        row.setPadding(padding, padding, padding, padding);
        TrackData track = getEntry(position);
        // A missing track gives an empty padded row.
        if (track == null) {
            return row;
        }
        TextView title = new TextView(this.context);
        title.setText(track.trackTitle);
        title.setTextColor(this.resources.getColor(R.color.text_title));
        row.addView(title);
        if (!TextUtils.isEmpty(track.trackSubTitle)) {
            TextView subtitle = new TextView(this.context);
            subtitle.setText(track.trackSubTitle);
            subtitle.setTextColor(this.resources.getColor(R.color.text_subtitle));
            row.addView(subtitle);
        }
        Map playState = this.playState;
        // Both the content id and the sound file name must match. Another track of the last played
        // content, which has a different file name, is therefore not highlighted.
        if (playState != null && TextUtils.equals((String) playState.get("play_last_content_id"), track.trackContents)
                && TextUtils.equals((String) playState.get("play_last_content_file"), track.trackSoundName)) {
            row.setBackgroundColor(this.resources.getColor(R.color.selectedBackground));
        }
        return row;
    }
}
