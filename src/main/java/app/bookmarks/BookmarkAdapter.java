/*
 * Binds a list of Bookmark objects to rows inflated from fragment_row, showing each one's
 * formatted save time and title. Tapping a row's menu icon goes to BookmarkClickListener action 0,
 * which opens an edit and delete popup. Tapping the row itself goes to BookmarkEditClickListener
 * action 0, which closes the bookmark dialog and seeks the player to the saved time. The list,
 * fragment manager and host are shared with those listeners, and the delete path removes entries
 * from the list in place.
 */
package app.bookmarks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import library.version.ContentAdapter;
import app.dialogs.AppUtils;
import jp.co.pelrono.gogakuplayer.R;
import app.model.Bookmark;

public final class BookmarkAdapter extends RecyclerView.Adapter {
    public final FragmentManager fragmentManager;
    /**
     * Raw list whose elements are cast to Bookmark when bound, so any other element type fails in
     * onBindViewHolder.
     */
    public List items;
    public final ContentAdapter host;
    /**
     * Not set in this class; the popup placement treats a null value as position -1.
     */
    public LinearLayoutManager layoutManager;

    public BookmarkAdapter(FragmentManager fragmentManager, ArrayList items, ContentAdapter host) {
        this.fragmentManager = fragmentManager;
        this.items = items;
        this.host = host;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder) holder;
        Object bookmarkData = this.items.get(position);
        final Bookmark bookmark = (Bookmark) bookmarkData;
        bookmarkViewHolder.timeView.setText(AppUtils.formatDuration(bookmark.saveTime));
        bookmarkViewHolder.nameView.setText(bookmark.title);
        // Listeners are rebuilt on each bind so they capture the bookmark and holder that this row
        // currently shows.
        bookmarkViewHolder.menuView.setOnClickListener(new BookmarkClickListener(this, bookmark, bookmarkViewHolder, 0));
        bookmarkViewHolder.itemView.setOnClickListener(new BookmarkEditClickListener(this, bookmark, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_row, parent, false);
        return new BookmarkViewHolder(view);
    }
}
