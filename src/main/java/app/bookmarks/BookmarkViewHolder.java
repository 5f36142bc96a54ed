/*
 * Holds one bookmark row's time text, name text and menu button, looked up once from the inflated
 * row so BookmarkAdapter can bind them on every reuse.
 */
package app.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.pelrono.gogakuplayer.R;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeView;
    public final TextView nameView;
    public final ImageView menuView;

    public BookmarkViewHolder(View itemView) {
        super(itemView);
        this.timeView = itemView.findViewById(R.id.bookmarkTimeText);
        this.nameView = itemView.findViewById(R.id.bookmarkName);
        this.menuView = itemView.findViewById(R.id.bookmarkMenuButton);
    }
}
