/*
 * Runs one of several click actions, picked by clickType: cases 0 to 12, plus a default branch for
 * every other value. Each branch casts target and extra to the types it expects. The three fields
 * are set once in the constructor and never change, so a given instance always performs the same
 * action. Many branches show a dialog through AppUtils.showDialog under a fixed tag. Others start
 * a background thread that receives this dispatcher, hand the player a copied item list, or open
 * an activity. If clickType and the passed objects disagree, a ClassCastException is thrown, and
 * only when the click happens.
 */
package app.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.List;

import app.base.AppUtils;
import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.database.GogakuDatabaseHelper;
import app.dialogs.AlertDialogFragment;
import app.dialogs.BookmarkEditFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.PlaylistRenameDialog;
import app.dialogs.TrackListFragment;
import app.indicator.DatabaseHandle;
import app.lesson.CategoryFragment;
import app.lesson.ContentListAdapter;
import app.billing.sync.RootTabFragment;
import app.model.ContentItem;
import app.model.ItemRef;
import app.model.TrackData;
import app.notice.NoticeItem;
import app.playlist.CollapsedItemHolder;
import app.playlist.ExpandedItemHolder;
import app.playlist.PlaylistAdapter;
import app.playlist.PlaylistFragment;
import app.playlist2.Song;
import app.report.BackgroundTask;
import app.settings.WithdrawFragment;
import app.task2.TaskRunner;
import library.version.ContentAdapter;

import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.info.InfoDialog;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Object the action works on. Its required type depends on clickType: PlayerActivity for 0, a
     * playlist item holder for 4 and 5, MainActivity for 6, CategoryFragment for 8 to 10, and so
     * on.
     */
    public final Object target;
    /**
     * Chooses the branch in onClick. Any value outside 0 to 12 reaches the default branch, which
     * needs an app.playlist2.PlaylistAdapter target and a Song extra.
     */
    public final int clickType;
    /**
     * Second input to the action. It is a FragmentManager in cases 0, 2, 3, 6 and 8, an ItemRef in
     * 4 and 5, a NoticeItem in 7, a View in 9, a RootTabFragment in 12 and a Song in the default
     * branch. Cases 1, 10 and 11 take their manager from the fragment and never read this field.
     */
    public final Object extra;

    public ClickDispatcher(Object target, int clickType, Object extra) {
        this.clickType = clickType;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                ContentEntry contentEntry = playerActivity.playItem;
                // The bookmark list opens only when three things hold: the current play item has a
                // non-empty track id, it has a non-empty content id, and the bookmark store holds
                // at least one row matching both ids.
                if (contentEntry.trackId != null && !contentEntry.trackId.isEmpty()) {
                    ContentEntry contentEntry2 = playerActivity.playItem;
                    if (contentEntry2.contentId != null && !contentEntry2.contentId.isEmpty()) {
                        ContentEntry contentEntry3 = playerActivity.playItem;
                        String str = contentEntry3.contentId;
                        String str2 = contentEntry3.trackId;
                        DatabaseHandle bookmarkStore = ContentStore.getBookmarkStore(playerActivity.context);
                        // getClass() throws NullPointerException if the store is null, before any
                        // database access is attempted.
                        bookmarkStore.getClass();
                        boolean z = false;
                        if (str != null && !str.isEmpty() && str2 != null && !str2.isEmpty()) {
                            Cursor cursor = null;
                            try {
                                cursor = GogakuDatabaseHelper.readableDb(bookmarkStore.context).query(bookmarkStore.tableName, null, "content_id = ? AND track_id = ?", new String[]{str, str2}, null, null, null);
                                // moveToNext is true when the query returned at least one row. An
                                // exception while opening or querying leaves z false, so the list
                                // dialog is not shown.
                                z = cursor.moveToNext();
                            } catch (Exception e) {
                            } finally {
                                // The cursor stays null if readableDb or query threw. The null
                                // check keeps close from being called on nothing.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        if (z) {
                            ContentEntry contentEntry4 = playerActivity.playItem;
                            String str3 = contentEntry4.contentId;
                            String str4 = contentEntry4.trackId;
                            // The ContentAdapter built from 2 and this dispatcher goes into a
                            // static field of TrackListFragment. Every TrackListFragment therefore
                            // sees it until another assignment replaces it.
                            ContentAdapter componentHolder = new ContentAdapter(2, this);
                            TrackListFragment trackListFragment = new TrackListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("content_id", str3);
                            bundle.putString("track_id", str4);
                            trackListFragment.setArguments(bundle);
                            TrackListFragment.sharedConfig = componentHolder;
                            // The list is shown with extra cast to FragmentManager. The tag is the
                            // same one case 3 uses for this dialog.
                            AppUtils.showDialog((FragmentManager) this.extra, "DIALOG_UTILS_BOOKMARK_LIST_TAG", trackListFragment);
                        }
                    }
                }
                return;
            case 1:
                app.menu.PlaylistFragment playlistFragment = (app.menu.PlaylistFragment) this.target;
                FragmentManager fragmentManager = playlistFragment.getFragmentManager();
                // The loading dialog is shown before the thread starts. The same manager and
                // dialog instance are then handed to TaskRunnable3 along with this dispatcher.
                MessageDialogFragment newInstance = MessageDialogFragment.newInstance(null);
                AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", newInstance);
                new Thread(new TaskRunnable3(this, fragmentManager, newInstance, 1, false)).start();
                return;
            case 2:
                WithdrawFragment withdrawFragment = (WithdrawFragment) this.target;
                FragmentManager fragmentManager2 = (FragmentManager) this.extra;
                // Alert with request code 406, built from three string resources, with its final
                // flag true. F1_2 is then called for the same context with a string resource and a
                // fixed tag.
                AppUtils.showDialog(fragmentManager2, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(406, null, withdrawFragment.context.getString(2131755275), withdrawFragment.context.getString(2131755445), withdrawFragment.context.getString(2131755109), true));
                F1_2.s(withdrawFragment.context).v(withdrawFragment.context.getString(2131755206), "event_a_32");
                return;
            case 3:
                BookmarkEditFragment bookmarkEditFragment = (BookmarkEditFragment) this.target;
                // The edit dialog is dismissed first. The bookmark list for the same content and
                // track ids then replaces it.
                bookmarkEditFragment.dismiss();
                FragmentManager fragmentManager3 = (FragmentManager) this.extra;
                String str5 = bookmarkEditFragment.contentId;
                String str6 = bookmarkEditFragment.trackId;
                ContentAdapter componentHolder2 = bookmarkEditFragment.sharedConfig;
                TrackListFragment trackListFragment2 = new TrackListFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("content_id", str5);
                bundle2.putString("track_id", str6);
                trackListFragment2.setArguments(bundle2);
                // Case 0 always sets the static config. Here it is replaced only when the edit
                // fragment carries one, so a null keeps whatever an earlier action stored.
                if (componentHolder2 != null) {
                    TrackListFragment.sharedConfig = componentHolder2;
                }
                AppUtils.showDialog(fragmentManager3, "DIALOG_UTILS_BOOKMARK_LIST_TAG", trackListFragment2);
                return;
            case 4:
                // Cases 4 and 5 are the same except for the holder type that supplies the playlist
                // adapter.
                PlaylistAdapter adapter = ((ExpandedItemHolder) this.target).adapter;
                // Cases 4 and 5 ignore clicks while the adapter is dirty, and also when the
                // fragment has no activity. The player gets a copy of items, so later changes to
                // fragment.playItems don't alter its queue. indexOf returns -1 for an entry not in
                // playItems, and that value is passed on as is.
                if (!adapter.dirty) {
                    PlaylistFragment fragment = adapter.owner;
                    ContentEntry entry = ((ItemRef) this.extra).entry;
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        int indexOf = fragment.playItems.indexOf(entry);
                        ((MainActivity) activity).startPlayer(new ArrayList<>(fragment.playItems), indexOf, true);
                    }
                }
                return;
            case 5:
                PlaylistAdapter adapter2 = ((CollapsedItemHolder) this.target).adapter;
                if (!adapter2.dirty) {
                    PlaylistFragment fragment2 = adapter2.owner;
                    ContentEntry entry2 = ((ItemRef) this.extra).entry;
                    FragmentActivity activity2 = fragment2.getActivity();
                    if (activity2 != null) {
                        int indexOf2 = fragment2.playItems.indexOf(entry2);
                        ((MainActivity) activity2).startPlayer(new ArrayList<>(fragment2.playItems), indexOf2, true);
                    }
                }
                return;
            case 6:
                MainActivity mainActivity = (MainActivity) this.target;
                // When neither service flag is set, an alert with request code 0 is shown and F1_2
                // is called, and the player is not opened. When either flag is set, PlayerActivity
                // starts with play_back_track set to true.
                if (!PlayerService.isServiceRunning && !SpeechRatePlayerService.serviceRunning) {
                    Context context = mainActivity.context;
                    AppUtils.showDialog((FragmentManager) this.extra, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, null, context.getString(2131755463), context.getString(2131755117), null, true));
                    F1_2.s(context).v(context.getString(2131755188), "error_a_34");
                    return;
                }
                Intent intent = new Intent(mainActivity.context, (Class<?>) PlayerActivity.class);
                intent.putExtra("play_back_track", true);
                mainActivity.startActivity(intent);
                return;
            case 7:
                NoticeItem noticeItem = (NoticeItem) this.extra;
                String str7 = noticeItem.linkUrl;
                // A null or empty link does nothing. Otherwise the link is opened with a VIEW
                // intent, and any exception from startActivity, for example when no activity
                // handles the URI, ends the click silently.
                if (str7 == null || str7.equals("")) {
                    return;
                }
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(noticeItem.linkUrl));
                try {
                    ((InfoDialog) this.target).startActivity(intent2);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 8:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                // When the adapter's content ids, joined by joinStrings, equal pageTitle, loading
                // restarts with false and preferences are not read.
                if (app.dialogs.AppUtils.joinStrings(categoryFragment.adapter.getContentIds()).equals(categoryFragment.pageTitle)) {
                    categoryFragment.startLoading(false);
                    return;
                }
                Context context2 = categoryFragment.context;
                String str8 = categoryFragment.categoryId;
                // The saved order is stored per category under the prefix plus the category id.
                // For a category id "c1" the key is "lib_content_orderc1".
                String string = u0_2.y(context2).getString("lib_content_order" + str8, null);
                List parseCsvToList = string != null ? app.dialogs.AppUtils.parseCsvToList(string) : null;
                // With no saved order, an alert with request code 111 is shown and F1_2 is called.
                // With a parsed list, loading restarts with true.
                if (parseCsvToList == null) {
                    FragmentManager fragmentManager4 = (FragmentManager) this.extra;
                    AppUtils.showDialog(fragmentManager4, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(111, null, categoryFragment.context.getString(2131755115), categoryFragment.context.getString(2131755445), categoryFragment.context.getString(2131755109), true));
                    F1_2.s(categoryFragment.context).v(categoryFragment.context.getString(2131755206), "event_a_7");
                    return;
                }
                categoryFragment.startLoading(true);
                return;
            case 9:
                // extra is the view containing the two buttons looked up by id.
                View view2 = (View) this.extra;
                Button button = (Button) view2.findViewById(2131231036);
                Button button2 = (Button) view2.findViewById(2131231037);
                CategoryFragment categoryFragment2 = (CategoryFragment) this.target;
                ContentListAdapter contentListAdapter = categoryFragment2.adapter;
                // A null adapter or a missing button stops the action before any selection state
                // changes.
                if (contentListAdapter == null || button == null || button2 == null) {
                    return;
                }
                // Selection mode turns on and the first button shows as selected. The second is
                // deselected and disabled before the header refresh and reload, which receive a
                // G_2 built from 18 and this dispatcher.
                contentListAdapter.setSelectionMode(true);
                button.setSelected(true);
                button2.setSelected(false);
                button2.setEnabled(false);
                CategoryFragment.refreshHeaderAndLoad(categoryFragment2, new com.google.android.material.internal.G_2(18, this), true);
                return;
            case 10:
                CategoryFragment categoryFragment3 = (CategoryFragment) this.target;
                FragmentManager fragmentManager5 = categoryFragment3.getFragmentManager();
                // The loading dialog is kept on the fragment rather than in a local, so it stays
                // reachable through categoryFragment.loadingDialog after the thread starts.
                // TaskRunner type 28 receives the manager.
                categoryFragment3.loadingDialog = MessageDialogFragment.newInstance(null);
                AppUtils.showDialog(fragmentManager5, "DIALOG_UTILS_LOADING_TAG", categoryFragment3.loadingDialog);
                new Thread(new TaskRunner(this, 28, (Object) fragmentManager5)).start();
                return;
            case 11:
                app.lesson.TrackListFragment trackListFragment3 = (app.lesson.TrackListFragment) this.target;
                FragmentManager fragmentManager6 = trackListFragment3.getFragmentManager();
                // This follows the same loading-dialog-then-thread pattern as case 1, with
                // BackgroundTask type 6 receiving the manager and the dialog.
                MessageDialogFragment newInstance2 = MessageDialogFragment.newInstance(null);
                AppUtils.showDialog(fragmentManager6, "DIALOG_UTILS_LOADING_TAG", newInstance2);
                new Thread(new BackgroundTask(this, fragmentManager6, newInstance2, 6)).start();
                return;
            case 12:
                app.lesson.TrackListFragment trackListFragment4 = (app.lesson.TrackListFragment) this.target;
                List list = trackListFragment4.adapter.items;
                // An empty or null track list, or a content id missing from ContentsDatabase, ends
                // the action without navigating.
                if (list == null || list.isEmpty()) {
                    return;
                }
                ArrayList arrayList = new ArrayList();
                ContentsDatabase contentsDatabase = ContentsDatabase.getContentsDatabase(trackListFragment4.context);
                String str9 = trackListFragment4.contentId;
                ContentItem content = contentsDatabase.getContent(str9, null);
                if (content == null) {
                    return;
                }
                // Category title and content title are joined directly into the player subtitle.
                // No separator is added.
                String str10 = content.contentsCategoryTitle + content.contentsTitle;
                // Each TrackData in the adapter becomes one ContentEntry, in adapter order, so the
                // playlist matches the list on screen.
                for (TrackData trackData : (List<TrackData>) trackListFragment4.adapter.items) {
                    ContentEntry contentEntry5 = new ContentEntry();
                    // Chained assignment gives title and categoryId the same trackCategory value.
                    // Artist and localPath likewise both get trackContentsName.
                    contentEntry5.title = contentEntry5.categoryId = trackData.trackCategory;
                    contentEntry5.contentId = trackData.trackContents;
                    contentEntry5.subtitleUrl = str10;
                    contentEntry5.artist = contentEntry5.localPath = trackData.trackContentsName;
                    contentEntry5.trackTitle = trackData.trackTitle;
                    contentEntry5.trackNumber = trackData.trackName;
                    contentEntry5.checksum = trackData.trackTextName;
                    contentEntry5.lastModified = trackData.trackSoundName;
                    contentEntry5.trackId = trackData.trackId;
                    contentEntry5.pendingDelete = false;
                    arrayList.add(contentEntry5);
                }
                // The PlaylistFragment receives a one-element id list holding only this fragment's
                // content id, together with the built entries and titleOverride. It replaces the
                // current fragment in the RootTabFragment passed as extra.
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(trackListFragment4.contentId);
                ((RootTabFragment) this.extra).replaceFragment(PlaylistFragment.newInstance(false, arrayList2, trackListFragment4.titleOverride, arrayList));
                return;
            default:
                app.playlist2.PlaylistAdapter playlistAdapter = (app.playlist2.PlaylistAdapter) this.target;
                // The cast throws if the adapter's context is not a MainActivity. A null context
                // or a null fragment manager just returns.
                MainActivity mainActivity2 = (MainActivity) playlistAdapter.context;
                if (mainActivity2 == null) {
                    return;
                }
                FragmentManager supportFragmentManager = mainActivity2.getSupportFragmentManager();
                if (supportFragmentManager == null) {
                    return;
                }
                String string2 = playlistAdapter.context.getString(2131755475);
                // The rename dialog opens for the song's albumKey, with a string resource as its
                // text and false as the flag. F1_2 is called afterwards.
                AppUtils.showDialog(supportFragmentManager, "DIALOG_UTILS_SELECT_TAG", PlaylistRenameDialog.newInstance(((Song) this.extra).albumKey, string2, false));
                F1_2.s(playlistAdapter.context).v(playlistAdapter.context.getString(2131755206), "event_a_24");
                return;
        }
    }
}
