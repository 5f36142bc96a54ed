/*
 * Handles taps on a bookmark row and on the popup's edit button. Action 0 closes the bookmark
 * dialog through the fragment manager held as the host dispatcher's extra, then seeks the player,
 * the dispatcher's target, to the saved time. Any other action closes the dialog and opens
 * BookmarkEditFragment with the bookmark's ids, time and title as arguments. The adapter's host
 * becomes the fragment's shared config, which the edit save path later hands on to the track list.
 */
package app.bookmarks;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import library.version.ContentAdapter;
import app.dialogs.BookmarkEditFragment;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import app.model.Bookmark;
import app.base.AppUtils;

public final class BookmarkEditClickListener implements View.OnClickListener {
    public final int action;
    public final BookmarkAdapter adapter;
    public final Bookmark bookmark;

    public BookmarkEditClickListener(BookmarkAdapter adapter, Bookmark bookmark, int action) {
        this.action = action;
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                ContentAdapter componentHolder = adapter.host;
                // Cast to int because sendSeek and the edit dialog's bookmark_save_time argument
                // both take an int.
                int saveTime = (int) bookmark.saveTime;

                AppUtils.dismissBookmarkDialog((FragmentManager) ((ClickDispatcher) componentHolder.value).extra);
                PlayerActivity playerActivity = (PlayerActivity) ((ClickDispatcher) componentHolder.value).target;
                boolean restart = PlayerActivity.restartRequested;
                playerActivity.sendSeek(saveTime);
                break;
            }
            default: {
                FragmentManager fragmentManager = adapter.fragmentManager;
                AppUtils.dismissBookmarkDialog(fragmentManager);
                String contentId = bookmark.contentId;
                String trackId = bookmark.trackId;
                int saveTime = (int) bookmark.saveTime;
                int bookmarkId = bookmark.bookmarkId;
                String bookmarkName = bookmark.title;
                BookmarkEditFragment bookmarkEditFragment = new BookmarkEditFragment();
                Bundle bundle = new Bundle();
                bundle.putString("content_id", contentId);
                bundle.putString("track_id", trackId);
                bundle.putInt("bookmark_save_time", saveTime);
                bundle.putInt("bookmark_id", bookmarkId);
                bundle.putString("bookmark_name", bookmarkName);
                bookmarkEditFragment.setArguments(bundle);
                bookmarkEditFragment.sharedConfig = adapter.host;
                AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_EDIT_BOOKMARK_TAG", bookmarkEditFragment);
                break;
            }
        }
    }
}
