/*
 * Backs a list with ContentState rows and builds a fresh row view on every getView call.
 * notifyDataSetChanged caches count and also the playStatus map, which it reads through u0_2.w for
 * the string that u0_2.v returns. getCount reads only the cached count, so after changing items a
 * caller must call notifyDataSetChanged before the list sees the new size. getEntry guards every
 * index lookup, moveItem reorders rows for drag, and getContentIds reads the ids back in the
 * current order.
 */
package app.lesson;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.account.ContentsLoader;
import app.bookmarks.BookmarkClickListener;
import app.contentdetail.ContentList;
import app.menu.DragEnabler;
import app.menu.PlaylistSync;
import app.widget.BaseDragAdapter;
import jp.co.pelrono.gogakuplayer.R;

/**
 * The contents of one category in CategoryFragment, one ContentState a row. In selection mode the
 * selectable rows show a check box. The last played content is highlighted.
 */
public final class ContentListAdapter extends BaseDragAdapter {
    public int displayMode;
    public Context context;
    public Resources resources;
    public LayoutInflater inflater;
    public ContentsLoader contentsLoader;
    public String categoryId;
    public ContentList downloadTask;
    public DragEnabler selectionHelper;
    public List items;
    public Map playStatus;
    public int count;
    public boolean selectionMode;
    public com.google.android.material.bottomappbar.c_2 bottomBar;

    public final ContentState getEntry(int position) {
        List items = this.items;
        // Returns null for a null list or an out-of-range position, so getView and getItem
        // tolerate stale positions. For example, position 5 of a 5-item list gives null.
        return items == null || position < 0 || position >= items.size() ? null : (ContentState) items.get(position);
    }

    public final void setItemAt(int position, ContentState state) {
        // An out-of-range position is ignored without throwing.
        if (this.items != null && position >= 0 && position < this.items.size()) {
            this.items.set(position, state);
        }
    }

    /**
     * Leaving selection mode clears every check. The views are left to the refresh the callers
     * post to the main thread, since the delete task calls this on its own thread.
     */
    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode && this.items != null) {
            // Every element is cast to ContentState, so items must hold only ContentState objects.
            for (Object state : this.items) {
                ((ContentState) state).checked = false;
            }
        }
    }

    /**
     * Collects each row's contentsId in the current list order, including after a drag. A null
     * items list gives an empty list. Each row's content must be non-null.
     */
    public final ArrayList getContentIds() {
        ArrayList ids = new ArrayList();
        if (this.items != null) {
            for (Object state : this.items) {
                ids.add(((ContentState) state).content.contentsId);
            }
        }
        return ids;
    }

    public void moveItem(int from, int to) {
        if (this.items != null && from != to) {
            // The element is removed first and then inserted at index to of the shortened list.
            // For example, moving 0 to 2 in [A,B,C] gives [B,C,A].
            this.items.add(to, this.items.remove(from));
        }
        // The drop target is recorded even when from equals to, and the refresh below runs either
        // way.
        this.dragPosition = to;
        notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetChanged() {
        // Because the count is cached here, getCount lags any change to items until this method
        // runs again.
        this.count = this.items == null ? 0 : this.items.size();
        String category = u0_2.v(this.context);
        // An empty string from u0_2.v leaves playStatus null, which turns off the last-played
        // highlight in getView.
        this.playStatus = TextUtils.isEmpty(category) ? null : u0_2.w(this.context, category);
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
        // convertView is never reused, so each call builds and pads a new row.
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = this.resources.getDimensionPixelSize(R.dimen.margin_side);
        row.setPadding(padding, padding, padding, padding);
        ContentState state = getEntry(position);
        // A missing entry or content gives an empty padded row instead of throwing.
        if (state == null || state.content == null) {
            return row;
        }
        if (this.selectionMode && state.selectable) {
            CheckBox checkBox = new CheckBox(this.context);
            checkBox.setChecked(state.checked);
            // The check box is display-only: it is neither focusable nor clickable, so taps fall
            // through to the list's item click.
            checkBox.setFocusable(false);
            checkBox.setClickable(false);
            row.addView(checkBox);
        }
        LinearLayout texts = new LinearLayout(this.context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this.context);
        title.setText(state.content.contentsTitle);
        // Locked content is drawn in the disabled text color; unlocked content uses the normal
        // title color.
        title.setTextColor(this.resources.getColor(state.locked ? R.color.common_text_color_disable : R.color.text_title));
        texts.addView(title);
        if (!TextUtils.isEmpty(state.content.subtitle)) {
            TextView subtitle = new TextView(this.context);
            subtitle.setText(state.content.subtitle);
            subtitle.setTextColor(this.resources.getColor(R.color.text_subtitle));
            texts.addView(subtitle);
        }
        row.addView(texts);
        // Adding to a playlist: the row's menu adds or removes all tracks of the content.
        if (PlaylistSync.active) {
            RowViewHolder holder = new RowViewHolder();
            holder.menuView = new ImageView(this.context);
            // The icon shows "remove" when this content's id is in PlaylistSync.removedTracks, and
            // "add" otherwise.
            holder.menuView.setBackgroundResource(PlaylistSync.removedTracks.contains(state.content.contentsId) ? R.drawable.track_playlist_remove : R.drawable.track_playlist_add);
            holder.menuView.setOnClickListener(new BookmarkClickListener(this, state, holder, 12));
            row.addView(holder.menuView);
            row.setTag(holder);
        }
        // Only the row whose contentsId equals the stored play_last_content_id gets the selected
        // background.
        if (this.playStatus != null && TextUtils.equals((String) this.playStatus.get("play_last_content_id"), state.content.contentsId)) {
            row.setBackgroundColor(this.resources.getColor(R.color.selectedBackground));
        }
        return row;
    }
}
