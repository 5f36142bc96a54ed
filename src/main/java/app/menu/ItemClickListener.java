/*
 * Reacts to a tap on a list row in one of two screens, chosen by mode. Mode 0 serves the playlist
 * list: in selection mode it toggles check marks; otherwise it either opens the add-playlist
 * dialog for the special row or opens the tapped playlist in the tab host. Any other mode serves
 * the library list. There, an info row either starts a purchase restore or shows an alert, a
 * content row opens its track list if downloaded or stores a deep link and shows a dialog, and a
 * category row toggles its selection or opens the category.
 */
package app.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.billing.sync.MenuAction;
import app.billing.sync.PurchaseController;
import app.billing.sync.RootTabFragment;
import app.database.ItemTable;
import app.dialogs.AlertDialogFragment;
import app.dialogs.PlaylistEditDialog;
import app.base.BaseFragment;
import app.lesson.CategoryEntry;
import app.lesson.CategoryFragment;
import app.lesson.LibraryFragment;
import app.lesson.SelectionListAdapter;
import app.lesson.TrackListFragment;
import app.link.DeepLinkParser;
import app.model.ContentItem;
import app.model.Playlist;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.Iterator;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final BaseFragment source;
    /**
     * This field is untyped: it is cast to PlaylistAdapter in mode 0 and to MainActivity in every
     * other mode.
     */
    public final Object data;
    public final FragmentManager fragmentManager;
    public final FragmentActivity activity;
    /**
     * Every new screen this listener opens goes through this tab host's replaceFragment.
     */
    public final RootTabFragment host;

    public ItemClickListener(BaseFragment target, Object data, FragmentManager fragmentManager, FragmentActivity activity, RootTabFragment host, int mode) {
        this.mode = mode;
        this.source = target;
        this.data = data;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.mode) {
            case 0: {
                PlaylistFragment2 fragment = (PlaylistFragment2) source;
                PlaylistAdapter adapter = (PlaylistAdapter) this.data;
                Playlist playlist = adapter.getPlaylistAt(position);
                // A position with no playlist is ignored.
                if (playlist == null) return;
                if (adapter.selectionMode) {
                    // An entry without id selects every removable playlist
                    if (TextUtils.isEmpty(playlist.id)) {
                        // col advances with the iterator so that setPlaylistAt writes each
                        // playlist back at its own index. The playlist with id "1" is never
                        // checked, and rows already checked stay checked, because this only ever
                        // sets true.
                        int col = 0;
                        for (Iterator i = adapter.playlists.iterator(); i.hasNext(); col += 1) {
                            Playlist iter = (Playlist) i.next();
                            if (!TextUtils.isEmpty(iter.id) && !iter.id.equals("1")) {
                                iter.checked = true;
                                adapter.setPlaylistAt(col, iter);
                            }
                        }
                    } else {
                        // The playlist with id "1" can't be toggled, and tapping it doesn't redraw
                        // the list.
                        if (playlist.id.equals("1")) {
                            return;
                        }
                        playlist.checked = !playlist.checked;
                        adapter.setPlaylistAt(position, playlist);
                    }
                    // The list is redrawn once after any change so the check marks show.
                    fragment.refreshList(fragment.getView());
                    return;
                } else {
                    String name = playlist.name;
                    boolean wasPending = PlaylistFragment2.pendingRefresh;
                    // The add row is recognised by its display name matching a string resource,
                    // not by its id. Tapping it sets pendingRefresh, logs an event and opens the
                    // edit dialog with code 701 instead of navigating.
                    if (name.equals(fragment.appContext.getString(2131755467))) {
                        PlaylistFragment2.pendingRefresh = true;
                        F1_2.s(fragment.appContext).v(fragment.appContext.getString(2131755099), "プレイリストの追加");
                        AppUtils.showDialog(this.fragmentManager, "DIALOG_UTILS_SELECT_TAG", PlaylistEditDialog.newInstance(701, fragment.appContext.getString(2131755468), null));
                        return;
                    }
                    // Navigation is skipped once the activity is finishing or destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Fragment fg = new PlaylistFragment();
                        Bundle ag = new Bundle();
                        // The key "playlist" is the same one that PlaylistFragment.onCreateView
                        // reads and onSaveInstanceState writes.
                        ag.putSerializable("playlist", playlist);
                        fg.setArguments(ag);
                        this.host.replaceFragment(fg);
                    }
                }


                return;
            }
            default: {
                final MainActivity mainActivity = (MainActivity) this.data;
                LibraryFragment fragment = (LibraryFragment) source;
                SelectionListAdapter adapter = fragment.adapter;
                // The tap does nothing quietly if the library list has no adapter or no item at
                // this position.
                if (adapter == null)
                    return;
                CategoryEntry owner = adapter.getItemAt(position);
                if (owner == null)
                    return;
                ContentItem item = null;

                // There are three kinds of row: info rows, rows with an empty title (content or
                // category), and rows with a title, which do nothing here.
                if (owner.isInfo) {
                    // Billing counts as ready only when a billing manager exists and reports
                    // ready; a null manager counts as not ready.
                    boolean all = (mainActivity.billingManager == null) ? false : mainActivity.billingManager.ready;
                    if (all) {
                        // When the u0_2.N check passes, the RESTORE_GOOGLEPLAY_DATA action runs;
                        // otherwise an alert is shown through the fragment's own manager.
                        if (u0_2.N(fragment.appContext)) {
                            PurchaseController action = MenuAction.RESTORE_GOOGLEPLAY_DATA;
                            // The action object comes from a static field of MenuAction, so the
                            // flag is set before each use rather than relying on its last value.
                            action.forceRestore = false;
                            action.restore(mainActivity);
                        } else {
                            AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                                    0,
                                    fragment.appContext.getString(2131755422),
                                    fragment.appContext.getString(2131755424),
                                    fragment.appContext.getString(2131755445),
                                    null, true);
                            // This alert uses the fragment's own fragment manager, while the other
                            // dialogs in this listener use the one passed in.
                            AppUtils.showDialog(fragment.getFragmentManager(), "DIALOG_UTILS_TAG", dialog);

                        }
                    } else {
                        AlertDialogFragment dialog = AlertDialogFragment.newInstance(0, fragment.appContext.getString(2131755504), fragment.appContext.getString(2131755503), fragment.appContext.getString(2131755445), null, true);
                        AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", dialog);
                        F1_2.s(fragment.appContext).v(fragment.appContext.getString(2131755206), "event_a_42");
                    }
                } else if (TextUtils.isEmpty(owner.title)) {
                    final ItemTable database = ItemTable.forDownloads(fragment.appContext);
                    item = owner.content;
                    // A null content marks a category row, which the else branch handles.
                    if (item != null) {
                        // Whether the item is downloaded is looked up in the downloads table by
                        // contentsId.
                        if (database.hasDownloaded(item.contentsId)) {
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                BaseFragment trackList = TrackListFragment.newInstance(item.contentsId, item.contentsCategory, true);
                                host.replaceFragment(trackList);
                            }
                        } else {
                            // Not downloaded yet: remember the store link and offer to open it
                            StringBuilder builder = new StringBuilder("gogakuplayer://contents?category=");
                            DeepLinkParser parser = DeepLinkParser.DEFAULT;
                            builder.append(item.contentsCategory);

                            builder.append("&contents=");
                            builder.append(item.contentsId);
                            builder.append("&restart=true");
                            fragment.storeUrl = builder.toString();
                            AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                                    102,
                                    fragment.appContext.getString(2131755241),
                                    fragment.appContext.getString(2131755240),
                                    fragment.appContext.getString(2131755445),
                                    fragment.appContext.getString(2131755109),
                                    true);
                            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", dialog);
                            F1_2.s(fragment.appContext).v(fragment.appContext.getString(2131755206), "event_a_6");
                        }
                    } else {
                        // The adapter is read again from the same fragment field that was checked
                        // for null above.
                        adapter = fragment.adapter;
                        if (adapter.selectionMode) {
                            // In selection mode only selectable rows toggle; other rows ignore the
                            // tap.
                            if (owner.selectable) {
                                owner.checked = !owner.checked;
                                adapter.setItemAt(position, owner);
                                fragment.resetScroll(fragment.getView(), false);
                            }
                        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                            // Outside selection mode, a category row opens a CategoryFragment for
                            // its category id.
                            BaseFragment category = CategoryFragment.newInstance(owner.category.categoryId);
                            host.replaceFragment(category);
                        }
                    }
                }
            }
        }
    }
}
