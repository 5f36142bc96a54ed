/*
 * Backs a list of Playlist rows with drag reordering, a selection mode with checkboxes, and
 * highlighting of the row that matches currentPlaylist. A drag runs startDrag, then moveItem calls
 * as the row passes others, then endDrag; in between, selectedPlaylist marks the dragged row,
 * which getView draws invisible. Rows with an empty id are fixed: they can't be dragged and they
 * block shifts. getCount returns a count cached by notifyDataSetChanged, so callers must notify
 * after changing playlists. Each row's listeners come from ButtonTouchListener kind 0 and
 * PlaylistOptionsClickListener.
 */
package app.menu;

import android.view.Gravity;
import app.account.ContentsLoader;
import app.bookmarks.ContentEntry;
import app.dialogs.AppUtils;
import app.model.Playlist;
import app.widget.BaseDragAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.Iterator;
import java.util.List;

public final class PlaylistAdapter extends BaseDragAdapter {

    public Context context;
    public Resources resources;
    public LayoutInflater inflater;
    /**
     * Its categoryId is compared with playlist ids to highlight the current row outside selection
     * mode.
     */
    public ContentEntry currentPlaylist;
    /**
     * The row being dragged; getView compares it by identity.
     */
    public Playlist selectedPlaylist;
    public List playlists;
    public boolean selectionMode = false;
    /**
     * A snapshot of playlists.size() taken in notifyDataSetChanged; it is 0 when playlists is
     * null.
     */
    public int count;
    /**
     * Receives enableDrag() when a row's secondary button gets ACTION_DOWN.
     */
    public DragEnabler actionListener;
    /**
     * Read by PlaylistOptionsClickListener to reach the fragment, the adapter and the fragment
     * manager.
     */
    public ContentsLoader host;

    // Moves a playlist within the adapter's backing list
    @Override
    public final void moveItem(int from, int to) {
        Playlist entry = null;
        // dragPosition is updated even when the move below is refused.
        dragPosition = to;
        // Forward move: scan from from toward to for the first draggable entry, shift the rows
        // after it up one step, and drop it at to. Example: [A,B,C,D], from 0 to 2, with A having
        // an id: the slots get B, C and then A, giving [B,C,A,D].
        if (from < to) {
            for (; from < to; from++) {
                entry = getPlaylistAt(from);
                if (entry != null && !TextUtils.isEmpty(entry.id)) {
                    break;
                }
            }
            // If no draggable row is found before to, the list stays unchanged.
            if (entry == null || TextUtils.isEmpty(entry.id)) {
                return;
            }
            for (; from < to; from++) {
                setPlaylistAt(from, getPlaylistAt(from + 1));
            }
            setPlaylistAt(to, entry);
            return;
        }
        // Backward move: rows shift down one step, stopping early at a row with no id, so fixed
        // rows never move. Example: [A,B,C] all with ids, from 2 to 0, gives [C,A,B]; if B has no
        // id, slot 2 is rewritten with C and nothing else changes.
        if (from > to) {
            for (; from > to; from--) {
                entry = getPlaylistAt(from);
                if (entry != null && !TextUtils.isEmpty(entry.id)) {
                    break;
                }
            }
            if (entry == null || TextUtils.isEmpty(entry.id)) {
                return;
            }
            for (; from > to; from--) {
                Playlist prev = getPlaylistAt(from - 1);
                if (prev == null || TextUtils.isEmpty(prev.id)) {
                    setPlaylistAt(from, entry);
                    return;
                }
                setPlaylistAt(from, prev);
            }
            setPlaylistAt(to, entry);
        }
    }

    public final boolean isDraggable(int position) {
        Playlist playlist = getPlaylistAt(position);
        if (playlist != null && !TextUtils.isEmpty(playlist.id)) {
            return true;
        }
        return false;
    }

    public final void startDrag(int position) {
        dragPosition = position;
        selectedPlaylist = getPlaylistAt(position);
    }

    public final void endDrag() {
        dragPosition = -1;
        selectedPlaylist = null;
    }

    /**
     * Returns null for a null or empty list, or for an index at or past the end.
     */
    public final Playlist getPlaylistAt(int index) {
        List list = playlists;
        if (list == null) {
            return null;
        }
        if (list.size() == 0) {
            return null;
        }
        if (index >= list.size()) {
            return null;
        }
        return (Playlist) list.get(index);
    }

    public final void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        List list = playlists;
        // Only leaving selection mode clears the checked flags; entering it keeps any checks
        // already set.
        if (list == null || enabled) {
            return;
        }
        int index = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Playlist next = (Playlist) it.next();
            next.checked = false;
            list.set(index, next);
            index++;
        }
    }

    public final void setPlaylistAt(int index, Playlist playlist) {
        List list = playlists;
        // Out-of-range indices, negative ones included, are ignored.
        if (list == null || index < 0 || index > list.size() - 1) {
            return;
        }
        list.set(index, playlist);
    }

    public final int getCount() {
        return count;
    }

    /**
     * No item object is exposed, and the item id is the position itself.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final int p = position;
        Resources res = resources;
        Context ctx = context;
        PlaylistViewHolder holder;
        View convertView;
        Playlist playlist;
        boolean hideCheckBox;
        int visibility;
        // A new row is inflated without a parent, its views are cached in a PlaylistViewHolder
        // tag, and the touch listener is attached once; recycled rows reuse that tag.
        if (view == null) {
            holder = new PlaylistViewHolder();
            convertView = inflater.inflate(2131427357, null);
            holder.checkBox = (CheckBox) convertView.findViewById(2131230863);
            TextView textView = (TextView) convertView.findViewById(2131231341);
            holder.titleView = textView;
            AppUtils.applyTextViewTypeface(textView);
            holder.divider = convertView.findViewById(2131230809);
            Button btn = (Button) convertView.findViewById(2131230938);
            holder.primaryButton = btn;

            AppUtils.applyButtonTypeface(btn);
            holder.secondaryButton = (Button) convertView.findViewById( 2131230926 );
            holder.secondaryButton.setOnTouchListener(new ButtonTouchListener(this, 0));
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (PlaylistViewHolder) view.getTag();
        }
        playlist = getPlaylistAt(p);
        if (playlist != null) {
            ContentEntry entry = currentPlaylist;
            // Outside selection mode, a playlist whose id equals currentPlaylist.categoryId gets
            // the highlight color; every other row clears its background.
            if (!selectionMode && !TextUtils.isEmpty(playlist.id) && entry != null && !TextUtils.isEmpty(entry.categoryId)) {
                if (playlist.id == null || playlist.id.equals(currentPlaylist.categoryId)) {
                    convertView.setBackgroundColor(res.getColor( 2131034255 ));
                } else {
                    convertView.setBackground(null);
                }
            } else {
                convertView.setBackground(null);
            }
            holder.titleView.setText(!TextUtils.isEmpty(playlist.name) ? playlist.name : "");
            if (selectionMode) {
                // In selection mode, a row whose name equals one string resource is drawn as a
                // centered header with every control hidden; other rows show both buttons.
                if (!TextUtils.isEmpty(playlist.name) && playlist.name.equals(ctx.getString(2131755060))) {
                    convertView.setBackgroundColor( res.getColor( 2131034144 ));
                    holder.titleView.setGravity(Gravity.CENTER);
                    holder.titleView.setTextColor( res.getColor( 2131034987 ));
                    holder.checkBox.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                } else {
                    // Gravity 19 is CENTER_VERTICAL | LEFT, that is 16 | 3.
                    holder.titleView.setGravity(19);
                    holder.titleView.setTextColor( res.getColor(2131034259));
                    holder.divider.setVisibility(View.GONE);
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    // Playlists with id "1" or no id never show a checkbox.
                    hideCheckBox = playlist.id == null || playlist.id.equals("1");
                    visibility = hideCheckBox ? View.GONE : View.VISIBLE;
                    holder.checkBox.setVisibility(visibility);
                }
                F1_2.s(ctx).v(ctx.getString(2131755099), "全て削除");
                // The checkbox is set from playlist.checked on every bind, because a recycled row
                // keeps its old state.
                holder.checkBox.setChecked(playlist.checked);
            } else {
                // Outside selection mode, a row named after another string resource gets a
                // drawable background and a centered title; other rows show the divider.
                if (!TextUtils.isEmpty(playlist.name) && playlist.name.equals(ctx.getString(2131755467))) {
                    convertView.setBackgroundResource( 2131165460 );
                    holder.titleView.setGravity(Gravity.CENTER);
                    holder.titleView.setTextColor( res.getColor( 2131034987 ));
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.titleView.setGravity(19);
                    holder.titleView.setTextColor( res.getColor(2131034259) );
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.checkBox.setVisibility(View.GONE);
                holder.primaryButton.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
            }
            Playlist pe = selectedPlaylist;
            // The dragged row stays in the layout but is invisible, which leaves its gap in place.
            if (pe != null && playlist == selectedPlaylist) {
                visibility = View.INVISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
            convertView.setVisibility(visibility);
        }
        // A new click listener is set on every bind, so a recycled button carries the current
        // position.
        holder.primaryButton.setOnClickListener(new PlaylistOptionsClickListener(this, position));
        return convertView;
    }

    public void notifyDataSetChanged() {
        List list = playlists;
        if (list == null) {
            count = 0;
        } else {
            count = list.size();
        }
        // count is set before super is called, so getCount agrees with the list when views rebind.
        super.notifyDataSetChanged();
    }
}
