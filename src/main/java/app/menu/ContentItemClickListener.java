/*
 * Routes list-item taps to one of three behaviours chosen by the mode fixed at construction,
 * casting the untyped owner, host and payload fields to the types that mode expects. Mode 0
 * handles a playlist row: playable entries either toggle deletion marks in selection mode or start
 * playback of a filtered song list, while locked entries store a deep link on the fragment and
 * show a sale-ended or purchase dialog. Mode 1 maps an account menu row's action to a login
 * screen, a settings fragment, a tab switch, a purchase restore or a dialog, with F1_2.s(context)
 * calls alongside. Any other mode, including the 2 set by the three-argument constructor, opens a
 * content detail fragment for the tapped item.
 */
package app.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.adapter.ItemFilter;
import app.base.AppUtils;
import app.billing.sync.MainHost;
import app.billing.sync.MenuAction;
import app.billing.sync.NavigationAction;
import app.billing.sync.PurchaseController;
import app.billing.sync.RootTabFragment;
import app.billing.sync.TabType;
import app.bookmarks.ContentEntry;
import app.contentdetail.CategoryTextbookFragment;
import app.contentdetail.ContentDetailFragment;
import app.contentdetail.DetailAdapter;
import app.model.ContentItem;
import app.database.BoughtDao;
import app.dialogs.AlertDialogFragment;
import app.dialogs.MessageDialog;
import app.base.BaseFragment;
import app.link.DeepLinkParser;
import app.store.SaleStatusHelper;
import app.settings.AboutFragment;
import app.settings.AboutFragment2;
import app.settings.AccountMenuFragment;
import app.settings.EarButtonFragment;
import app.settings.MyPageMenuFragment;
import app.settings.NoticeListFragment;
import app.settings.PlaybackListFragment;
import app.settings.PrivacyPolicyFragment;
import app.settings.PurchaseReloadFragment;
import app.settings.SpeechSpeedFragment;
import app.settings.TextSizeFragment;
import app.settings.WebPageFragment;
import app.text.StringUtils;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

/**
 * Arguments that do not match the types a mode expects are not checked here; they fail with
 * ClassCastException on the first tap.
 */
public final class ContentItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    /**
     * Selects the branch in onItemClick: 0 and 1 are explicit cases, and every other value falls
     * to the default branch.
     */
    public final int mode;
    public final BaseFragment owner;
    /**
     * For mode 2 the host is a MainActivity and the payload is a RootTabFragment.
     */
    public final Object host;
    public final Object payload;

    /**
     * Mode 0 expects a PlaylistFragment owner, SongAdapter payload and MainActivity host. Mode 1
     * expects an AccountMenuFragment owner, an FragmentManager host and a FragmentActivity payload. Any other
     * tag runs the default branch.
     */
    public ContentItemClickListener(BaseFragment f, Object payload, Object host, int tag) {
        this.mode = tag;
        this.owner = f;
        this.payload = payload;
        this.host = host;
    }

    /**
     * Fixes the mode at 2, so taps take the default branch, which needs the activity for its
     * lifecycle check and the root tab to show the detail screen.
     */
    public ContentItemClickListener(CategoryTextbookFragment f, MainActivity activity, RootTabFragment rootTab) {
        this.mode = 2;
        this.owner = f;
        this.host = activity;
        this.payload = rootTab;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id) {
        switch (this.mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.host;
                PlaylistFragment f = (PlaylistFragment) this.owner;
                SongAdapter adapter = (SongAdapter) this.payload;
                // The entry is read by the raw tapped position from the unfiltered adapter, before
                // any filtering.
                ContentEntry entry = adapter.getSongAt(position);
                Collection<ContentEntry> songs = adapter.songs;
                // Pending bought ids are reloaded from the database on every tap, and the entry
                // counts as pending when its contentId is in that list.
                ArrayList<String> boughtIds = BoughtDao.getInstance(f.getContext()).getPendingBoughtIds();
                boolean hasSelectable = songs.stream().anyMatch(new ItemFilter(1));
                boolean isPending = boughtIds.contains(entry.contentId);
                // This filtered list, not the full adapter list, is what gets handed to the
                // player, and SelectableFilter decides membership from isPending and
                // hasSelectable.
                List<ContentEntry> filtered = adapter.songs.stream()
                        .filter(new SelectableFilter(isPending, hasSelectable))
                        .collect(Collectors.toList());
                // Finds the tapped entry inside the filtered list by contentId; with duplicate ids
                // findAny may return any of them.
                ContentEntry matched = (ContentEntry) filtered.stream()
                        .filter(new KeyMatchPredicate(entry.contentId, 0))
                        .findAny().orElse(null);
                // Position of the tapped entry within the filtered list
                int index = position;
                // If the filter dropped rows 0 and 1 and row 3 was tapped, matched sits at
                // filtered index 1, so playback starts at 1; with no match the raw position is
                // kept.
                if (matched != null) {
                    index = filtered.indexOf(matched);
                }
                // Sale status is read up front but only used on the locked path to choose between
                // the two dialogs.
                String state = SaleStatusHelper.getStatus(f.context, entry.contentId);
                // An entry is playable when its description is null or equals "1", or when its
                // purchase is pending; any other description value takes the locked path.
                if (entry.description == null || isPending || Objects.equals(entry.description, "1")) {
                    u0_2.y0(f.context, "playlist");
                    // In selection mode a tap changes deletion marks instead of starting playback.
                    if (adapter.selectionMode) {
                        boolean wasEmpty = TextUtils.isEmpty(entry.trackId);
                        if (wasEmpty) {
                            // Mark every entry that has a track id
                            int i = 0;
                            // The counter i follows the iteration order of songs, so setSongAt
                            // writes back to the same index; this path only sets marks to true and
                            // never clears them.
                            for (ContentEntry other : adapter.songs) {
                                if (!TextUtils.isEmpty(other.trackId)) {
                                    other.pendingDelete = true;
                                    adapter.setSongAt(i, other);
                                }
                                i++;
                            }
                        } else {
                            // A tapped entry with a track id flips its own mark and is written
                            // back at the raw position.
                            entry.pendingDelete = !entry.pendingDelete;
                            adapter.setSongAt(position, entry);
                        }
                        // The buttons are refreshed after either marking path so they reflect the
                        // new marks.
                        f.updateButtons(f.getView());
                    } else {
                        // The result of u0_2.u picks which service's running flag is checked:
                        // PlayerService when true, SpeechRatePlayerService when false.
                        boolean startNew = u0_2.u(f.context);
                        boolean running = (startNew && PlayerService.isServiceRunning) ||
                                (!startNew && SpeechRatePlayerService.serviceRunning);
                        ContentEntry current = activity.connection;
                        // Only when the chosen service is not running and the activity holds a
                        // current entry is its track compared with the tapped one.
                        if (!running && current != null) {
                            boolean emptyCurrent = TextUtils.isEmpty(current.trackId);
                            if (!emptyCurrent && current.trackId.equals(entry.trackId)) {
                                // A matching, non-empty track id passes null instead of a list,
                                // with the same index and flag.
                                activity.startPlayer(null, index, true);
                            } else {
                                // Every list handed to startPlayer is a fresh ArrayList copy of
                                // the filtered entries.
                                activity.startPlayer(new java.util.ArrayList<>(filtered), index, true);
                            }
                        } else {
                            activity.startPlayer(new java.util.ArrayList<>(filtered), index, true);
                        }
                    }
                } else {
                    // The link is built as the fixed prefix, the category id, then the content id
                    // joined with the restart flag.
                    StringBuilder url = new StringBuilder();
                    url.append("gogakuplayer://contents?category=");
                    DeepLinkParser parser = DeepLinkParser.DEFAULT;
                    url.append(entry.categoryId);
                    url.append("&contents=");
                    // The deep link is stored on the fragment before either dialog is shown. The
                    // category id is appended as it is, with no encoding.
                    f.url = StringUtils.joinUrl(url, entry.contentId, "&restart=true");
                    // Only the exact state "end_sale" picks the single-button closing dialog; any
                    // other state, null included, shows the purchase prompt with buy and cancel
                    // buttons, both with id 234.
                    if ("end_sale".equals(state)) {
                        FragmentManager fm = f.getFragmentManager();
                        // With a null fragment manager no dialog appears, but f.url has already
                        // been stored.
                        if (fm != null) {
                            AppUtils.showDialog(fm, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(234, "",
                                    "この音声の販売を終了しています。", "閉じる", null, true));
                        }
                    } else {
                        FragmentManager fm = f.getFragmentManager();
                        if (fm != null) {
                            AppUtils.showDialog(fm, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(234, "",
                                    "この音声トラックは購入が必要です。", "購入する", "キャンセル", true));
                        }
                    }
                }
                return;
            }
            case 1: {
                FragmentManager fm = (FragmentManager) this.host;
                AccountMenuFragment f = (AccountMenuFragment) this.owner;
                // Dispatch is by enum ordinal, so reordering the action constants changes which
                // case runs; ordinals without a case fall to the default and do nothing.
                switch (f.adapter.getAction(position).ordinal()) {
                    case 6:
                        // The login activity is started before the F1_2 call records the menu
                        // entry.
                        f.startActivity(new Intent(f.context, LoginActivity.class));
                        F1_2.s(f.context).v(f.context.getString(R.string.menu_account), "ログイン / 会員登録（情報/設定）");
                        break;
                    case 7:
                        // The payload is cast to FragmentActivity only in this case.
                        F1_2.s(f.context).A((FragmentActivity) this.payload, "View_会員情報画面", AccountMenuFragment.class);
                        f.rootTab.replaceFragment(new MyPageMenuFragment());
                        break;
                    case 8:
                        // The tab switch is skipped entirely when no main host is attached, and
                        // the host must be a MainActivity for the cast.
                        MainHost mh = f.mainHost;
                        if (mh != null) {
                            TabType tab = TabType.LIB;
                            // MOVE_TAB is a shared static object, so its tab field must be set
                            // right before execute; the value stays set for later users.
                            NavigationAction nav = MenuAction.MOVE_TAB;
                            nav.tab = tab;
                            nav.execute((MainActivity) mh);
                        }
                        break;
                    case 9:
                        // The same u0_2.N result that picks the string resource here later decides
                        // between the restore and the dialog.
                        if (u0_2.N(f.context)) {
                            F1_2.s(f.context).w(f.context.getString(R.string.link_sns), "購入履歴の復元",
                                    f.context.getString(R.string.error_network_connection));
                        } else {
                            F1_2.s(f.context).w(f.context.getString(R.string.link_sns), "購入履歴の復元",
                                    f.context.getString(R.string.logged_in));
                        }
                        // Without a main host only the F1_2 call above happens.
                        if (f.mainHost != null) {
                            // When u0_2.N returns false a dialog is shown; when it returns true
                            // the Google Play restore runs.
                            if (!u0_2.N(f.context)) {
                                AppUtils.showDialog(f.getFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0,
                                        f.context.getString(R.string.premium_prompt),
                                        f.context.getString(R.string.premium_required),
                                        f.context.getString(R.string.ok), null, true));
                            } else {
                                mh = f.mainHost;
                                PurchaseController flow = MenuAction.RESTORE_GOOGLEPLAY_DATA;
                                // forceRestore is reset to false on each tap because the shared
                                // RESTORE_GOOGLEPLAY_DATA object keeps whatever value was last
                                // assigned.
                                flow.forceRestore = false;
                                flow.restore((MainActivity) mh);
                            }
                        }
                        break;
                    case 10:
                        f.rootTab.replaceFragment(new PurchaseReloadFragment());
                        break;
                    case 11:
                        f.rootTab.replaceFragment(new PlaybackListFragment());
                        break;
                    case 12:
                        // When isExpired returns true, a dialog and an "event_a_40" call replace
                        // navigation; otherwise the ear button screen opens.
                        if (app.dialogs.AppUtils.isExpired(f.context)) {
                            AppUtils.showDialog(f.getFragmentManager(), "DIALOG_UTILS_TAG",
                                    AlertDialogFragment.newInstance(0, f.context.getString(R.string.auth_failed),
                                            f.context.getString(R.string.event_required),
                                            f.context.getString(R.string.ok), null, true));
                            F1_2.s(f.context).v(f.context.getString(R.string.error_playback), "event_a_40");
                        } else {
                            f.rootTab.replaceFragment(new EarButtonFragment());
                        }
                        break;
                    case 13:
                        // Gated by the same isExpired check as case 12, but it opens the speech
                        // speed screen on success.
                        if (app.dialogs.AppUtils.isExpired(f.context)) {
                            AppUtils.showDialog(f.getFragmentManager(), "DIALOG_UTILS_TAG",
                                    AlertDialogFragment.newInstance(0, f.context.getString(R.string.auth_failed),
                                            f.context.getString(R.string.event_required),
                                            f.context.getString(R.string.ok), null, true));
                            F1_2.s(f.context).v(f.context.getString(R.string.error_playback), "event_a_40");
                        } else {
                            f.rootTab.replaceFragment(new SpeechSpeedFragment());
                        }
                        break;
                    case 14:
                        f.rootTab.replaceFragment(new TextSizeFragment());
                        break;
                    case 15:
                        f.rootTab.replaceFragment(new AboutFragment());
                        break;
                    case 16: {
                        // The fragment's messages array becomes the dialog's message list, with id
                        // 402 and a null title.
                        String[] opts = f.messages;
                        Fragment dialog = new MessageDialog();
                        Bundle args = new Bundle();
                        args.putInt("id", 402);
                        args.putString("title", null);
                        args.putStringArray("message", opts);
                        dialog.setArguments(args);
                        // This dialog uses the FragmentManager passed as host and its own tag, unlike the
                        // dialogs shown through the owner's fragment manager.
                        AppUtils.showDialog(fm, "DIALOG_UTILS_SELECT_TAG", dialog);
                        if (u0_2.N(f.context)) {
                            F1_2.s(f.context).w(f.context.getString(R.string.link_sns), "アプリの使い方",
                                    f.context.getString(R.string.error_network_connection));
                        } else {
                            F1_2.s(f.context).w(f.context.getString(R.string.link_sns), "アプリの使い方",
                                    f.context.getString(R.string.logged_in));
                        }
                        break;
                    }
                    case 17:
                        // This dialog goes through the host FragmentManager with id 401 and two
                        // buttons, shown before the F1_2 call records the FAQ entry.
                        AppUtils.showDialog(fm, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(401,
                                null, f.context.getString(R.string.auth_invalid),
                                f.context.getString(R.string.ok), f.context.getString(R.string.confirm), true));
                        if (u0_2.N(f.context)) {
                            F1_2.s(f.context).w(f.context.getString(R.string.link_sns), "FAQ",
                                    f.context.getString(R.string.error_network_connection));
                        } else {
                            F1_2.s(f.context).w(f.context.getString(R.string.link_sns), "FAQ",
                                    f.context.getString(R.string.logged_in));
                        }
                        break;
                    case 18:
                        f.rootTab.replaceFragment(new NoticeListFragment());
                        break;
                    case 19:
                        f.rootTab.replaceFragment(new AboutFragment2());
                        break;
                    case 20:
                        f.rootTab.replaceFragment(new PrivacyPolicyFragment());
                        break;
                    case 25:
                        // The F1_2 call is made before the web page fragment replaces the current
                        // one.
                        F1_2.s(f.context).v(f.context.getString(R.string.error_playback), "event_a_4");
                        f.rootTab.replaceFragment(new WebPageFragment());
                        break;
                    default:
                        break;
                }
                return;
            }
            default: {
                MainActivity activity = (MainActivity) this.host;
                CategoryTextbookFragment f = (CategoryTextbookFragment) this.owner;
                DetailAdapter adapter = f.adapter;
                // With no adapter the tap is ignored.
                if (adapter == null) return;
                ContentItem item = adapter.getItemAt(position);
                // The item is fetched first, but once the activity is finishing or destroyed the
                // fragment replacement is skipped.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                RootTabFragment rootTab = (RootTabFragment) this.payload;
                String contentId = item.contentsId;
                // The detail fragment receives only the item's contentsId, under the "content_id"
                // key.
                Fragment newFrag = new ContentDetailFragment();
                Bundle args = new Bundle();
                args.putString("content_id", contentId);
                newFrag.setArguments(args);
                rootTab.replaceFragment(newFrag);
                return;
            }
        }
    }
}
