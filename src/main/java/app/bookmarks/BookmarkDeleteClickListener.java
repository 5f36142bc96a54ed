/*
 * Deletes a bookmark chosen from the row popup. It closes the popup, finds the bookmark in the
 * adapter's list with indexOf, removes it and notifies the adapter. It closes the bookmark dialog
 * once the list is empty. It then deletes the database row by bookmark_id in a transaction and
 * removes the seek bar marker whose left margin equals the bookmark's savePosition.
 */
package app.bookmarks;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.ContentStore;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import app.model.Bookmark;
import app.indicator.DatabaseHandle;
import app.base.AppUtils;

public final class BookmarkDeleteClickListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    public final PopupWindow popupWindow;
    public final Bookmark bookmark;
    /**
     * Row position at tap time; onClick looks up the current index instead, since earlier removals
     * can shift rows.
     */
    public final int position;

    public BookmarkDeleteClickListener(BookmarkAdapter adapter, PopupWindow popupWindow, Bookmark bookmark, int position) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.popupWindow.dismiss();
        // The bookmark is found by object; its current index is removed and passed to notifyItemRemoved.
        int index = adapter.items.indexOf(this.bookmark);
        if (index >= 0) {
            adapter.items.remove(index);
            adapter.notifyItemRemoved(index);
        }
        if (adapter.items.isEmpty()) {
            AppUtils.dismissBookmarkDialog(adapter.fragmentManager);
        }
        // The host's value must be a ClickDispatcher whose target is the PlayerActivity; the store
        // and marker frame both come from it.
        PlayerActivity playerActivity = ((PlayerActivity) ((ClickDispatcher) adapter.host.value).target);
        boolean restart = PlayerActivity.restartRequested;
        DatabaseHandle bookmarkStore = ContentStore.getBookmarkStore(playerActivity.context);
        String bookmarkId = String.valueOf(bookmark.bookmarkId);
        SQLiteDatabase sQLiteDatabase = bookmarkStore.database;
        try {
            sQLiteDatabase.beginTransaction();
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the transaction back.
            sQLiteDatabase.delete(bookmarkStore.tableName, "bookmark_id = ?", new String[]{bookmarkId});
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            sQLiteDatabase.endTransaction();
        }

        int i = bookmark.savePosition;
        RelativeLayout relativeLayout = (RelativeLayout) playerActivity.findViewById(R.id.progressTextFrame);
        // Each child is cast to TextView, and only the first child with a matching left margin is
        // removed.
        for (int i2 = 0; i2 < relativeLayout.getChildCount(); i2++) {
            TextView textView = (TextView) relativeLayout.getChildAt(i2);
            if (((RelativeLayout.LayoutParams) textView.getLayoutParams()).leftMargin == i) {
                relativeLayout.removeView(textView);
                relativeLayout.invalidate();
                break;
            }
        }
    }
}
