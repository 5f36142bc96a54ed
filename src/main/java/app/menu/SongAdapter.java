/*
 * Backs a list of ContentEntry song rows with drag reordering, a selection mode with
 * pending-delete checkboxes, and text colors chosen from purchase state. A drag runs startDrag,
 * then moveItem calls, then endDrag; during it currentSong marks the dragged row, which is drawn
 * invisible, while selectedSong only drives the highlight. Rows with an empty downloadId are fixed
 * and block shifts. getCount returns the count cached by notifyDataSetChanged, and each row's play
 * button gets ButtonTouchListener kind 1, so pressing it enables dragging.
 */
package app.menu;

import app.bookmarks.ContentEntry;
import app.database.BoughtDao;
import app.dialogs.AppUtils;
import app.widget.BaseDragAdapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SongAdapter extends BaseDragAdapter {

    public LayoutInflater inflater;
    public Context context;
    public Resources resources;
    /**
     * Set by startDrag and cleared by endDrag; the row identical to it is drawn invisible.
     */
    public ContentEntry currentSong;
    /**
     * Its downloadId marks the highlighted row outside selection mode.
     */
    public ContentEntry selectedSong;
    public List<ContentEntry> songs;
    public boolean selectionMode = false;
    /**
     * A snapshot of songs.size() taken in notifyDataSetChanged; it is 0 when songs is null.
     */
    public int count;
    public DragEnabler actionListener;

    // Reorders song items within the adapter list
    @Override
    public final void moveItem(int from, int to) {
        ContentEntry entry = null;
        // Uses the same algorithm as PlaylistAdapter.moveItem, with downloadId as the draggable
        // key. Example: [A,B,C,D], from 3 to 1, all with ids: slot 3 gets C, slot 2 gets B and
        // slot 1 gets D, giving [A,D,B,C].
        dragPosition = to;
        if (from < to) {
            for (; from < to; from++) {
                entry = getSongAt(from);
                if (entry != null && !TextUtils.isEmpty(entry.downloadId)) {
                    break;
                }
            }
            // If every row scanned before to lacks a downloadId, nothing moves.
            if (entry == null || TextUtils.isEmpty(entry.downloadId)) {
                return;
            }
            for (; from < to; from++) {
                setSongAt(from, getSongAt(from + 1));
            }
            setSongAt(to, entry);
            return;
        }
        if (from > to) {
            for (; from > to; from--) {
                entry = getSongAt(from);
                if (entry != null && !TextUtils.isEmpty(entry.downloadId)) {
                    break;
                }
            }
            if (entry == null || TextUtils.isEmpty(entry.downloadId)) {
                return;
            }
            for (; from > to; from--) {
                ContentEntry prev = getSongAt(from - 1);
                // A row without a downloadId stops the shift, and the dragged entry lands just
                // after that row instead of at to.
                if (prev == null || TextUtils.isEmpty(prev.downloadId)) {
                    setSongAt(from, entry);
                    return;
                }
                setSongAt(from, prev);
            }
            setSongAt(to, entry);
        }
    }

    public final boolean isDraggable(int position) {
        ContentEntry song = getSongAt(position);
        return song != null && !TextUtils.isEmpty(song.downloadId);
    }

    public final void startDrag(int position) {
        dragPosition = position;
        currentSong = getSongAt(position);
    }

    public final void endDrag() {
        dragPosition = -1;
        currentSong = null;
    }

    public final ContentEntry getSongAt(int index) {
        List list = songs;
        if (list == null) {
            return null;
        }
        // Unlike PlaylistAdapter, any exception from the list, such as one for a negative index,
        // yields null.
        try {
            if (index >= list.size()) {
                return null;
            }
            return (ContentEntry) list.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    public final void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        List<ContentEntry> list = songs;
        // Leaving selection mode clears pendingDelete on every song; entering it keeps the marks.
        if (list != null && !enabled) {
            int index = 0;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ContentEntry next = (ContentEntry) it.next();
                next.pendingDelete = false;
                list.set(index, next);
                index++;
            }
        }
    }

    public final void setSongAt(int index, ContentEntry songEntry) {
        List<ContentEntry> list = songs;
        if (list == null) {
            return;
        }
        // Indices outside 0 to size-1 are ignored.
        if (index < 0 || index > list.size() - 1) {
            return;
        }
        list.set(index, songEntry);
    }

    public final int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View view, ViewGroup parent) {
        Context ctx = context;
        SongViewHolder holder;
        View convertView;
        ContentEntry song;
        // A new row is inflated without a parent, its five text views and play button are cached
        // in a SongViewHolder tag, and the touch listener is attached once.
        if (view == null) {
            holder = new SongViewHolder();
            convertView = inflater.inflate(2131427359, null);
            holder.checkBox = (CheckBox) convertView.findViewById(2131230863);
            TextView textView = (TextView) convertView.findViewById(2131230855);
            AppUtils.applyTextViewTypeface(holder.nameView = textView);
            textView = (TextView) convertView.findViewById(2131230854);
            AppUtils.applyTextViewTypeface(holder.artistView = textView);
            textView = (TextView) convertView.findViewById( 2131230890 );
            AppUtils.applyTextViewTypeface( holder.durationView = textView );
            textView = (TextView) convertView.findViewById(2131231356);
            AppUtils.applyTextViewTypeface( holder.dateView = textView );
            textView = (TextView) convertView.findViewById(2131231355);
            AppUtils.applyTextViewTypeface( holder.countView = textView );

            Button btn =  (Button) convertView.findViewById(2131230926);
            holder.playButton = btn ;
            convertView.setTag(holder);
            holder.playButton.setOnTouchListener( new ButtonTouchListener(this, 1) );
        } else {
            convertView = view;
            holder = (SongViewHolder) view.getTag();
        }
        song = getSongAt(position);
        if (song != null) {
            ContentEntry ce = selectedSong;
            // The highlight needs selection mode off and equal, non-empty downloadIds on this song
            // and on selectedSong.
            if (!selectionMode && !TextUtils.isEmpty(song.downloadId) && ce != null && !TextUtils.isEmpty(ce.downloadId) && song.downloadId.equals(selectedSong.downloadId)) {
                convertView.setBackgroundColor(resources.getColor( 2131034255 ));
            } else {
                convertView.setBackground(null);
            }
            // Each text view shows its field or an empty string, so a recycled row never keeps old
            // text.
            holder.nameView.setText(!TextUtils.isEmpty(song.thumbnailUrl) ?  song.thumbnailUrl : "");
            holder.artistView.setText(!TextUtils.isEmpty(song.mediaUrl) ? song.mediaUrl : "");
            holder.durationView.setText(!TextUtils.isEmpty(song.localPath) ? song.localPath : "");
            holder.dateView.setText(!TextUtils.isEmpty(song.trackNumber) ? song.trackNumber : "");
            holder.countView.setText(!TextUtils.isEmpty(song.trackTitle) ? song.trackTitle : "");

            // The pending bought ids are fetched from BoughtDao on every bind, and the song's
            // contentId is looked up in that list.
            List list = BoughtDao.getInstance(ctx).getPendingBoughtIds();

            String contentId = song.contentId;

            // Pending purchases and entries whose description is "1" share one color scheme, and
            // in selection mode their checkbox tint is removed; every other song gets one color
            // and, in selection mode, an explicit tint.
            if (list.contains(contentId)) {
                holder.nameView.setTextColor(ctx.getColor( 2131034253 ));
                holder.artistView.setTextColor(ctx.getColor( 2131034253 ));
                holder.durationView.setTextColor(ctx.getColor( 2131034254));
                holder.dateView.setTextColor(ctx.getColor(2131034254));
                holder.countView.setTextColor(ctx.getColor(2131034254));
                if (selectionMode) {
                    holder.checkBox.setBackgroundTintList(null);
                }

            } else if ( song.description != null && Objects.equals(song.description, "1") ) {

                holder.nameView.setTextColor(ctx.getColor( 2131034253 ));
                holder.artistView.setTextColor(ctx.getColor( 2131034253 ));
                holder.durationView.setTextColor(ctx.getColor( 2131034254));
                holder.dateView.setTextColor(ctx.getColor(2131034254));
                holder.countView.setTextColor(ctx.getColor(2131034254));
                if (selectionMode) {
                    holder.checkBox.setBackgroundTintList(null);
                }
            } else {
                holder.nameView.setTextColor(ctx.getColor( 2131034974));
                holder.artistView.setTextColor(ctx.getColor( 2131034974));
                holder.durationView.setTextColor(ctx.getColor( 2131034974));
                holder.dateView.setTextColor(ctx.getColor(2131034974));
                holder.countView.setTextColor(ctx.getColor(2131034974));
                if (selectionMode) {
                    holder.checkBox.setBackgroundTintList(ColorStateList.valueOf(ctx.getColor(2131034974)));
                }
            }

            // The checkbox, which shows pendingDelete, and the play button, whose touch enables
            // dragging, appear only in selection mode.
            if (selectionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(song.pendingDelete);
                holder.playButton.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
            }
            ContentEntry p = currentSong;

            // The comparison is by identity, so only the exact dragged object is hidden.
            convertView.setVisibility(p != null && song == p ? View.INVISIBLE : View.VISIBLE);
        }

        return convertView;
    }

    public void notifyDataSetChanged() {
        List<ContentEntry> list = songs;
        if (list == null) {
            count = 0;
        } else {
            count = list.size();
        }
        // count is refreshed before super is called, so rebinding sees the new size.
        super.notifyDataSetChanged();
    }
}
