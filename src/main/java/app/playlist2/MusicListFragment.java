/*
 * Shows one music list screen chosen by musicMode (1 albums, 2 artists, 4 playlists), or the
 * tracks under one parent item when mediaId is set, and builds its whole view tree in code.
 * onCreateView lays out a hidden selection bar, two hidden buttons and a ContentListView bound to
 * a PlaylistAdapter. It then sets up the shared activity header from the static MusicSelection and
 * PlaylistSelection flags. loadAsync runs loads on a PriorityThread worker and refuses to start
 * one while the previous worker is still alive; queryTracks reads MediaStore or AudioLibrary for
 * the current mode and parent. State resets and navigation rebuild the screen through reload,
 * which swaps in a fresh instance that carries musicMode and mediaId as arguments.
 */
package app.playlist2;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.List;

import app.contentdetail.PriorityThread;
import app.sales.Callback;
import app.report.BackgroundTask;
import app.database.ContentStore;
import app.dialogs.AppUtils;
import app.dialogs.PlaylistRenameDialog;
import app.emoji.PlayerHolder;
import app.widget.ContentListView;
import callbacks.ListCallbacks;
import androidx.core.content.ContextCompat;
import app.text.StringUtils;
import app.base.BaseFragment;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class MusicListFragment extends BaseFragment {
    /**
     * Which list this screen shows. Modes 1 and 2 are queried directly in queryTracks, and 4 is
     * the playlist mode that enables renaming, the list button and the edit header. It is read
     * from the "music_mode" argument and then overwritten again from saved state.
     */
    public int musicMode = 1;
    /**
     * -1 means the top-level list. Any other value is the id of the album, artist or playlist
     * whose tracks are shown; it filters the query, and reload passes it on as "m_id".
     */
    public long mediaId = -1L;
    /**
     * Track sort key for album and artist queries: 1 sorts by track number, 2 by title, and
     * anything else by date added. onResume reloads it from preferences in modes 1 and 2.
     */
    public int sortType = 1;
    /**
     * Its toString, upper-cased, becomes the direction in the MediaStore sort clause.
     */
    public SortOrder sortOrder = SortOrder.ASC;
    public PlaylistAdapter adapter;
    public ArrayList songs;
    /**
     * Makes onResume report the page view only once. It is cleared after reporting and kept
     * through saved state, so a recreated fragment does not report again.
     */
    public boolean sendPageView = true;
    /**
     * Current loader thread; loadAsync checks isAlive on it to refuse overlapping loads.
     */
    public PriorityThread worker;
    /**
     * Text of the opened parent item, shown in the selection bar title by updateHeader. It is
     * cleared when back returns to the top level.
     */
    public String parentText;
    /**
     * Set by queryTracks when storage permission is missing, and cleared once permission is
     * present and the query goes ahead.
     */
    public boolean deferred;
    /**
     * Track awaiting a dialog answer. onNegativeAction stores it as a favorite for request 301,
     * and both dialog callbacks clear it.
     */
    public Song pending;

    /**
     * Creates a fragment for a top-level list. No "m_id" argument is written, so mediaId stays -1;
     * reload builds its instance by hand so it can pass the parent id too.
     */
    public static MusicListFragment newInstance(int mode) {
        MusicListFragment frag = new MusicListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("music_mode", mode);
        frag.setArguments(bundle);

        return frag;
    }

    /**
     * The primary dialog button only discards the pending track; nothing is stored.
     */
    @Override
    public final void onPrimaryAction(int requestCode, FragmentActivity activity) {
        pending = null;
    }

    @Override
    public final void onNegativeAction(int requestCode, FragmentActivity activity) {
        boolean speechEnabled;

        // Dispatches on the dialog's request code; unknown codes go straight to clearing pending.
        switch (requestCode) {
            case 4:
                // Request 4 only acts in playlist mode; in other modes the answer is ignored.
                if (!(musicMode == 4)) break;

                FragmentManager fm = getFragmentManager();
                String tag = "DIALOG_UTILS_SELECT_TAG";
                String title = context.getString(2131755468);

                // Opens the rename dialog under a fixed tag, with the shared lastUpdated value and
                // the looked-up title.
                PlaylistRenameDialog dialog =
                        PlaylistRenameDialog.newInstance(app.base.AppUtils.lastUpdated, title, true);
                app.base.AppUtils.showDialog(fm, tag, dialog);
                break;
            case 301:
                speechEnabled = u0_2.u(context);

                // The favorite is written from pending before the clear below; reversing the two
                // steps would insert null.
                ContentStore.getFavoriteStore(context).insertMusic(pending, speechEnabled);
                break;
            case 701:
                // Request 701 reloads the list in the background with refresh code 3.
                loadAsync(new RefreshCallback2(this, 3));
                break;
        }

        // Runs for every code, so a pending track never outlives one dialog answer.
        pending = null;
    }

    /**
     * Returns true when back was consumed. The checks run in priority order: an active music
     * selection first, then, at the top level, playlist editing and a dirty selection. Each of
     * these is reset and rebuilt through reload. A top level with nothing active returns false so
     * the host handles back.
     */
    @Override
    public final boolean handleBack() {
        // 選択状態を解除
        if (MusicSelection.loaded || MusicSelection.syncing) {
            MusicSelection.reset();
            reload();
            return true;
        }

        if (mediaId == -1) {
            // 編集状態を解除
            if (PlaylistSelection.editing) {
                PlaylistSelection.clear();
                reload();
                return true;
            }

            if (MusicSelection.dirty) {
                MusicSelection.reset();
                reload();
                return true;
            }

            return false;
        }

        // Inside a parent list, back goes up to the top level. The parent id and title are cleared
        // before the async load so the query runs unfiltered; for example, an album opened with
        // mediaId 42 returns to the album list with mediaId -1.
        mediaId = -1;
        parentText = null;
        loadAsync(new RefreshCallback2(this, 1));
        return true;
    }

    /**
     * Each caller passes its own code to RefreshCallback2: 0 here, 1 from back navigation, 2 from
     * onResume and 3 from dialog request 701.
     */
    @Override
    public final void refresh() {
        loadAsync(new RefreshCallback2(this, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments come from newInstance (mode only) or reload (mode plus "m_id"). Without
        // "m_id", mediaId keeps its -1 default.
        Bundle arguments = getArguments();

        if (arguments != null) {
            musicMode = arguments.getInt("music_mode");

            if (arguments.containsKey("m_id")) {
                mediaId = arguments.getLong("m_id");
            }
        }

        FragmentActivity activity = getActivity();
        // The view is built only inside MainActivity, whose header and permission helpers this
        // fragment uses. Any other activity, or a missing fragment manager, gets no view.
        if (!(activity instanceof MainActivity)) {
            return null;
        }

        MainActivity main = (MainActivity) activity;
        Resources res = getResources();
        FragmentManager fm = getFragmentManager();
        if (fm == null) return null;

        // ----- root -----
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131034956));
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // ----- selectView -----
        LinearLayout selectView = new LinearLayout(context);
        // This id and the ids of the title, subtitle and list are looked up again by updateHeader,
        // so they must stay in step with it.
        selectView.setId(2131231138);
        selectView.setOrientation(LinearLayout.VERTICAL);
        selectView.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131034240));
        selectView.setVisibility(View.GONE);

        // selectView の LayoutParams
        root.addView(selectView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // ----- selectLayout -----
        LinearLayout selectLayout = new LinearLayout(context);
        selectLayout.setOrientation(LinearLayout.HORIZONTAL);
        selectLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The bar row uses the same height dimension as the two buttons below.
        selectView.addView(selectLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(2131100524)));

        // ----- close icon -----
        View closeIcon = new View(context);
        closeIcon.setBackgroundResource(2131165350);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                res.getDimensionPixelSize(2131100523),
                res.getDimensionPixelSize(2131100522));

        iconParams.setMargins(
                res.getDimensionPixelSize(2131100275),
                0,
                res.getDimensionPixelSize(2131100275),
                0);

        selectLayout.addView(closeIcon, iconParams);
        // The close icon and the subtitle share ActionClickListener2 and are told apart by the
        // code: 0 for the icon, 8 for the subtitle.
        closeIcon.setOnClickListener(new ActionClickListener2(this, 0));

        // ----- title -----
        TextView title = new TextView(context);
        title.setId(2131231141);
        title.setTextColor(ContextCompat.getColor(requireContext(), 2131034977));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(2131100615));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        AppUtils.applyTextViewTypeface(title);

        // The weight of 1 lets the title take the width the subtitle leaves, and long parent names
        // are cut to one line with an ellipsis.
        selectLayout.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1));

        // ----- subtitle -----
        TextView subtitle = new TextView(context);
        subtitle.setId(2131231139);
        subtitle.setTextColor(ContextCompat.getColor(requireContext(), 2131034162));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(2131100615));
        subtitle.setGravity(Gravity.CENTER_VERTICAL);
        subtitle.setSingleLine();
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        AppUtils.applyTextViewTypeface(subtitle);

        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        subtitle.setPadding(
                res.getDimensionPixelSize(2131100275),
                0,
                res.getDimensionPixelSize(2131100275),
                0);

        selectLayout.addView(subtitle, subParams);
        subtitle.setOnClickListener(new ActionClickListener2(this, 8));

        // ----- separator -----
        View separator = new View(context);
        separator.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131034233));

        selectView.addView(separator, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(2131099813)));

        // One adapter per view. It is made editable before binding, and its drag helper and
        // listener both receive the activity header.
        adapter = new PlaylistAdapter(main);
        adapter.editable = true;

        HeaderLayout header = main.getHeaderLayout();
        adapter.dragHelper = new PlayerHolder(20, header);

        // ----- mainLayout -----
        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setId(2131231205);
        root.addView(mainLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // ----- topButton -----
        Button topButton = new Button(main);
        // This id is the anchor the list sits below when no selection is loaded; the button starts
        // hidden.
        topButton.setId(2131230839);
        topButton.setGravity(Gravity.CENTER);
        topButton.setTextColor(ContextCompat.getColor(context, 2131034987));
        topButton.setBackgroundColor(ContextCompat.getColor(context, 2131034160));
        topButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(2131100615));
        topButton.setHeight(res.getDimensionPixelSize(2131100524));
        topButton.setVisibility(View.GONE);
        AppUtils.applyButtonTypeface(topButton);
        topButton.setText(2131755467);
        // ActionClickListener code 1, given the fragment manager and the activity.
        topButton.setOnClickListener(new ActionClickListener(this, fm, main, 1));

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.removeRule(RelativeLayout.CENTER_IN_PARENT);

        mainLayout.addView(topButton, btnParams);

        // ----- listButton -----
        Button listButton = new Button(main);
        listButton.setId(2131230847);
        listButton.setGravity(Gravity.CENTER);
        listButton.setTextColor(ContextCompat.getColor(context, 2131034987));
        listButton.setBackgroundColor(ContextCompat.getColor(context, 2131034144));
        listButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(2131100615));
        listButton.setHeight(res.getDimensionPixelSize(2131100524));

        // The list button shows only when a music selection is loaded in playlist mode; every
        // other case hides it.
        if (MusicSelection.loaded) {
            if (musicMode == 4) {
                listButton.setVisibility(View.VISIBLE);
            } else {
                listButton.setVisibility(View.GONE);
            }
        } else {
            listButton.setVisibility(View.GONE);
        }

        AppUtils.applyButtonTypeface(listButton);
        listButton.setText(res.getString(2131755060));
        listButton.setOnClickListener(new ActionClickListener2(this, 1));

        RelativeLayout.LayoutParams listBtnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listBtnParams.removeRule(RelativeLayout.CENTER_IN_PARENT);

        mainLayout.addView(listButton, listBtnParams);

        // ----- list -----
        ContentListView list = new ContentListView(main);
        list.setId(2131231048);
        list.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131034985));
        list.setCacheColorHint(ContextCompat.getColor(requireContext(), 2131034985));
        list.setDivider(new ColorDrawable(
                ContextCompat.getColor(requireContext(), 2131034233)));
        list.setDividerHeight(
                res.getDimensionPixelSize(2131099813));
        list.setScrollingCacheEnabled(false);
        list.setAdapter(adapter);

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The list is anchored below the list button while a selection is loaded and below the top
        // button otherwise, using the button ids set above.
        if (MusicSelection.loaded) {
            listParams.addRule(RelativeLayout.BELOW, 2131230847);
        } else {
            listParams.addRule(RelativeLayout.BELOW, 2131230839);
        }

        mainLayout.addView(list, listParams);

        // The listener gets the list itself and the header. Clicks and long clicks go to separate
        // listeners that hold this fragment.
        adapter.listener = new ListCallbacks(list, 6, header);
        list.setOnItemClickListener(new ListItemClickListener(this, main, main));
        list.setOnItemLongClickListener(new ListItemLongClickListener(this, fm));

        // ----- emptyView -----
        if (musicMode != 4) {
            TextView empty = new TextView(context);
            empty.setId(2131231051);
            empty.setTextColor(ContextCompat.getColor(requireContext(), 2131034977));
            empty.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    res.getDimensionPixelSize(2131100615));
            empty.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            emptyParams.setMargins(
                    res.getDimensionPixelSize(2131100275),
                    0,
                    res.getDimensionPixelSize(2131100275),
                    0);

            AppUtils.applyTextViewTypeface(empty);
            root.addView(empty, emptyParams);
            list.setEmptyView(empty);
        }

        // ----- ヘッダー状態処理 -----
        MusicTabsFragment tabs = (MusicTabsFragment) main.getCurrentTabFragment().getCurrentFragment();

        // Header setups are checked in a fixed order and the first match returns: playlist
        // editing, loaded selection, dirty selection, syncing selection, playlist mode, then the
        // default.
        if (PlaylistSelection.editing) {
            header.setTitle(context.getString(2131755052));
            header.setLeftButtonVisibility(View.VISIBLE);
            header.setLeftButtonText(2131755109);
            header.setLeftButtonEvent(new app.billing.sync.ActionClickListener(header, 3, tabs));
            header.setRightButtonText(2131755137);
            header.setRightButtonVisibility(View.VISIBLE);
            header.setRightButtonEvent(new app.billing.sync.ActionClickListener(this, 4, main));
            return root;
        }

        if (MusicSelection.loaded) {
            if (musicMode == 4) {
                header.showTitleMode(getString(2131755154), true);
                header.setLeftButtonVisibility(View.VISIBLE);
                header.setLeftButtonText(2131755109);
                header.setLeftButtonEvent(new ActionClickListener2(this, 2));
                header.setRightButtonVisibility(View.VISIBLE);
                header.setRightButtonText(2131755137);
                header.setRightButtonEvent(new ActionClickListener2(this, 3));
                return root;
            }

            // Outside playlist mode a loaded selection is dropped here, so the flag survives a
            // rebuild only in playlist mode.
            MusicSelection.loaded = false;

            header.setTitle(res.getString(2131755402));
            header.setLeftButtonVisibility(View.INVISIBLE);
            header.setTitle(res.getString(2131755402));
            header.setRightButtonEnabled(true);
            header.setRightButtonVisibility(View.VISIBLE);
            header.showRightButton();
            main.setupHeaderRightButton();
            return root;
        }

        // A dirty selection gets its own title, cancel code 4, and a confirm button handled by
        // ActionClickListener3 code 0.
        if (MusicSelection.dirty) {
            header.showTitleMode(getString(2131755048), true);
            header.setLeftButtonVisibility(View.VISIBLE);
            header.setLeftButtonText(2131755109);
            header.setLeftButtonEvent(new ActionClickListener2(this, 4));
            header.setRightButtonVisibility(View.VISIBLE);
            header.setRightButtonText(2131755137);
            header.setRightButtonEvent(new ActionClickListener3(this, fm, tabs, 0));
            return root;
        }

        if (MusicSelection.syncing) {
            if (musicMode == 4) {
                header.showTitleMode(getString(2131755154), true);
                header.setLeftButtonVisibility(View.VISIBLE);
                header.setLeftButtonText(2131755109);
                header.setLeftButtonEvent(new ActionClickListener2(this, 5));
                header.setRightButtonVisibility(View.VISIBLE);
                header.setRightButtonText(2131755137);
                header.setRightButtonEvent(new ActionClickListener3(this, fm, tabs, 1));
                return root;
            }

            // A syncing selection outside playlist mode is reset, and reload replaces the screen
            // at once, even though this call still returns its view.
            MusicSelection.reset();

            reload();
            return root;
        }

        if (musicMode == 4) {
            header.setTitle(res.getString(2131755402));
            header.setLeftButtonVisibility(View.VISIBLE);
            header.setLeftButtonText(2131755176);

            // The left button's code tells the listener whether the playlist list (6) or one
            // opened playlist (7) is showing.
            if (mediaId == -1) {
                header.setLeftButtonEvent(new ActionClickListener2(this, 6));
            } else {
                header.setLeftButtonEvent(new ActionClickListener2(this, 7));
            }

            header.setRightButtonEnabled(true);
            header.setRightButtonVisibility(View.VISIBLE);
            header.showRightButton();
            main.setupHeaderRightButton();
            return root;
        }

        // ヘッダー初期化
        header.setTitle(res.getString(2131755402));
        // INVISIBLE hides the left button but keeps its layout space, unlike GONE.
        header.setLeftButtonVisibility(View.INVISIBLE);
        header.setTitle(res.getString(2131755402));
        header.setRightButtonVisibility(View.VISIBLE);
        header.showRightButton();
        main.setupHeaderRightButton();
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        // A detached fragment neither reports nor loads.
        if (activity == null) {
            return;
        }

        // The page view is reported once per fragment. Modes 1 and 2 also reload their sort
        // settings here, so a changed preference takes effect on the next resume.
        if (sendPageView) {
            String pageTitle;
            switch (musicMode) {
                case 1:
                    pageTitle = context.getString(2131755059);
                    F1_2.s(context).A(activity,
                            "View_\u30a2\u30eb\u30d0\u30e0\u753b\u9762\uff08\u30df\u30e5\u30fc\u30b8\u30c3\u30af\uff09",
                            MusicListFragment.class);
                    // A stored sort type of 1 or 2 is kept and any other value becomes 3; a stored
                    // 5, for example, sorts by date added in queryTracks.
                    int j = u0_2.A(context).getInt("music_sort_type_key", 1);
                    if (j == 1) {
                        this.sortType = 1;
                    } else if (j == 2) {
                        this.sortType = 2;
                    } else {
                        this.sortType = 3;
                    }
                    // Stored order 1 means ascending; every other value, including 0, gives
                    // descending.
                    j = u0_2.A(context).getInt("music_sort_order_key", 1);
                    if (j == 1) {
                        this.sortOrder = SortOrder.ASC;
                    } else {
                        this.sortOrder = SortOrder.DESC;
                    }
                    break;
                case 2:
                    pageTitle = context.getString(2131755069);
                    F1_2.s(context).A(activity,
                            "View_\u30a2\u30fc\u30c6\u30a3\u30b9\u30c8\u753b\u9762\uff08\u30df\u30e5\u30fc\u30b8\u30c3\u30af\uff09",
                            MusicListFragment.class);
                    int i = u0_2.A(context).getInt("music_sort_type_key", 1);
                    if (i == 1) {
                        this.sortType = 1;
                    } else if (i == 2) {
                        this.sortType = 2;
                    } else {
                        this.sortType = 3;
                    }
                    i = u0_2.A(context).getInt("music_sort_order_key", 1);
                    if (i == 1) {
                        this.sortOrder = SortOrder.ASC;
                    } else {
                        this.sortOrder = SortOrder.DESC;
                    }
                    break;
                case 3:
                    pageTitle = context.getString(2131755404);
                    F1_2.s(context).A(activity,
                            "View_\u66f2\u753b\u9762\uff08\u30df\u30e5\u30fc\u30b8\u30c3\u30af\uff09",
                            MusicListFragment.class);
                    break;
                case 4:
                    pageTitle = context.getString(2131755481);
                    F1_2.s(context).A(activity,
                            "View_\u30d7\u30ec\u30a4\u30ea\u30b9\u30c8\u753b\u9762\uff08\u30df\u30e5\u30fc\u30b8\u30c3\u30af\uff09",
                            MusicListFragment.class);
                    break;
                // Unknown modes leave pageTitle empty, so only the shared part of the second
                // report's title remains.
                default:
                    pageTitle = "";
                    break;
            }
            // The second report joins the mode title with a shared string placed between two
            // escaped delimiter characters.
            String title = StringUtils.newBuilder(pageTitle, "\uff08")
                    .append(context.getString(2131755402))
                    .append("\uff09")
                    .toString();
            F1_2.s(context).A(activity,
                    title, MusicListFragment.class);
            sendPageView = false;
        }

        // Loading runs on every resume, after the sort update above, so the query sees the new
        // sort.
        loadAsync(new RefreshCallback2(this, 2));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the page-view flag, mode and parent text are saved. mediaId and the sort settings
        // are not, so mediaId comes back only through the "m_id" argument.
        outState.putBoolean("send_page_view", sendPageView);
        outState.putInt("music_mode", musicMode);
        outState.putString("parent_text", parentText);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Runs after onCreateView, so saved values replace the mode read from the arguments; a
        // missing key reads as false, 0 or null.
        if (savedInstanceState != null) {
            sendPageView = savedInstanceState.getBoolean("send_page_view");
            musicMode = savedInstanceState.getInt("music_mode");
            parentText = savedInstanceState.getString("parent_text");
        }
    }

    /**
     * Starts a background load, or answers the callback with false when it cannot: there is no
     * view yet, the parent is not a MusicRootFragment, or a worker is still alive. Only when all
     * three checks pass is a new worker created, so calls made on one thread never run two loads
     * at once.
     */
    public final void loadAsync(Callback callback) {
        View contentView = getView();
        if (contentView == null) {
            callback.onResult(false);
            return;
        }

        Fragment parent = getParentFragment();
        if (!(parent instanceof MusicRootFragment)) {
            callback.onResult(false);
            return;
        }

        FragmentActivity activity = ((MusicRootFragment) parent).getActivity();
        if (activity != null) {
            ((MainActivity) activity).getHeaderLayout();
        }

        Thread running = worker;
        // A live worker counts as busy; only a missing or finished one lets a new one start.
        if (running != null && running.isAlive()) {
            // For example, onResume calling while a refresh worker is still alive gets false and
            // starts nothing.
            callback.onResult(false);
            return;
        }

        // The BackgroundTask gets this fragment and the caller's callback. worker is replaced
        // before start, so the next call checks this thread.
        worker = new PriorityThread(new BackgroundTask(this, callback), 8);
        worker.start();
    }

    /**
     * Returns the rows for the current mode and parent. It returns null when there is no activity,
     * no storage permission, or, for an opened album or artist, no mounted external storage.
     */
    public final List queryTracks() {
        FragmentActivity activity = getActivity();
        if (activity == null) return null;

        MainActivity ctx = (MainActivity) activity;
        if (!ctx.hasStoragePermission()) {
            // Records the missing permission in deferred before returning null.
            deferred = true;
            return null;
        }

        deferred = false;
        // The adapter is told the mode before any rows arrive.
        if (adapter != null)
            adapter.mode = musicMode;

        // Every mode except albums and artists is handed to AudioLibrary with the mode and parent
        // id.
        if (musicMode != 1 && musicMode != 2) {
            return AudioLibrary.loadLibrary(ctx, musicMode, mediaId);
        }

        // Album and artist tracks are queried here with the chosen sort order
        final long parentId = mediaId;
        final int sort = sortType;
        final SortOrder order = sortOrder;

        if (!ctx.hasStoragePermission()) {
            return null;
        }

        if (musicMode == 0) {
            if (AppUtils.isExternalStorageMounted()) {
                return ContentStore.getFavoriteStore(ctx.getApplicationContext())
                        .getMusicBySpeechRate(u0_2.u(ctx.getApplicationContext()));
            }
            return null;
        }

        if (musicMode == 1) {
            // Without a parent, the album list itself is returned.
            if (parentId == -1) {
                return AudioLibrary.loadAlbums(ctx.getApplicationContext());
            }

            Context cx = ctx.getApplicationContext();
            if (!AppUtils.isExternalStorageMounted()) {
                return null;
            }

            // Date added is the sort key unless sortType picks track number or title.
            String sortKey = MediaStore.Audio.Media.DATE_ADDED;
            ArrayList<Song> list = new ArrayList<>();

            try {
                final String sortOrder;
                final String filterKey = MediaStore.Audio.Media.ALBUM_ID + "=?";
                final String profile = MediaStore.Audio.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Audio.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Audio.Media.MIME_TYPE + "=?";
                // Only tracks of the given album in three MIME types pass. selectionArgs must list
                // the id first and then the types, in placeholder order; album 42 binds "42" to
                // the album_id placeholder.
                final String selection = filterKey + " AND (" + profile + ")";
                final String[] selectionArgs = new String[]{
                        Long.toString(parentId),
                        "audio/x-wav",
                        "audio/mp4",
                        "audio/mpeg"
                };

                if (sort == 1) {
                    // Track numbers are cast to integers so they sort numerically; as text, "10"
                    // would come before "9".
                    sortKey = "CAST(" + MediaStore.Audio.Media.TRACK + " AS INTEGER)";
                } else if (sort == 2) {
                    sortKey = MediaStore.Audio.Media.TITLE;
                }

                // The direction is the SortOrder's toString, upper-cased. For sortType 2 and a
                // direction string of "asc", the clause is "title ASC".
                sortOrder = sortKey
                        + " "
                        + order.toString().toUpperCase();

                Cursor cursor = cx.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "_data", "title", "artist", "album"},
                        selection, selectionArgs,
                        sortOrder);

                // An empty cursor skips the loop, and an empty list is returned.
                if (cursor.moveToFirst()) {
                    do {
                        Song model = new Song();
                        // Each row becomes a Song with id, path, title, artist and album; its
                        // other fields keep their defaults.
                        model.mediaId = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        model.path = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        model.title = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        model.artist = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        model.album = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                        list.add(model);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                return list;
            } catch (Exception e) {
                return list;
            }
        }

        // Artist mode repeats the album query but filters on ARTIST_ID.
        if (musicMode == 2) {
            if (parentId == -1) {
                // Without a parent, the artist list itself is returned.
                return AudioLibrary.loadArtists(ctx.getApplicationContext());
            }

            Context cx = ctx.getApplicationContext();
            if (!AppUtils.isExternalStorageMounted()) {
                return null;
            }

            String sortKey = MediaStore.Audio.Media.DATE_ADDED;
            ArrayList<Song> list = new ArrayList<>();

            try {
                final String filterKey = MediaStore.Audio.Media.ARTIST_ID + "=?";
                final String profile = MediaStore.Audio.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Audio.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Audio.Media.MIME_TYPE + "=?";
                final String selection = filterKey + " AND (" + profile + ")";
                final String[] selectionArgs = new String[]{
                        Long.toString(parentId),
                        "audio/x-wav",
                        "audio/mp4",
                        "audio/mpeg"
                };
                final String sortOrder;

                // The sort keys match the album branch, so an artist's tracks from several albums
                // interleave by their cast track numbers.
                if (sort == 1) {
                    sortKey = "CAST(" + MediaStore.Audio.Media.TRACK + " AS INTEGER)";
                } else if (sort == 2) {
                    sortKey = MediaStore.Audio.Media.TITLE;
                }

                sortOrder = sortKey
                        + " "
                        + order.toString().toUpperCase();

                Cursor cursor = cx.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "_data", "title", "artist", "album"},
                        selection, selectionArgs,
                        sortOrder);

                if (cursor.moveToFirst()) {
                    do {
                        Song model = new Song();
                        model.mediaId = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        model.path = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        model.title = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        model.artist = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        model.album = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                        list.add(model);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                return list;
            } catch (Exception e) {
                return list;
            }
        }

        if (musicMode == 3) {
            return AudioLibrary.loadSongs(ctx.getApplicationContext());
        }

        if (musicMode == 4) {
            if (parentId == -1) {
                return AudioLibrary.loadPlaylists(ctx.getApplicationContext());
            }

            return AudioLibrary.loadPlaylistSongs(ctx.getApplicationContext(), parentId);
        }

        return null;
    }

    /**
     * Refreshes the selection bar and posts the rest of the update to the main looper. Playlist
     * mode hides the subtitle but keeps its space, while other modes set its text. The title shows
     * parentText, or an empty string when it is null or empty.
     */
    public final void updateHeader() {
        View contentView = getView();
        FragmentActivity activity = getActivity();

        if (contentView == null || (activity == null)) {
            return;
        }

        MainActivity ctx = (MainActivity) activity;
        ListView list = (ListView) contentView.findViewById(2131231048);
        LinearLayout selectView = (LinearLayout) contentView.findViewById(2131231138);
        TextView title = (TextView) contentView.findViewById(2131231141);
        TextView subtitle = (TextView) contentView.findViewById(2131231139);

        if (musicMode == 4) {
            if (subtitle != null) {
                subtitle.setVisibility(View.INVISIBLE);
            }
        } else {
            if (subtitle != null) {
                subtitle.setText(2131755580);
            }
        }

        HeaderLayout headerLayout = ctx.getHeaderLayout();
        if (headerLayout != null) {
            if (title != null) {
                title.setText(TextUtils.isEmpty(parentText)
                        ? ""
                        : parentText);
            }

            // PlaylistTask runs later on the main looper, after the current message, and only when
            // the adapter and all three views exist.
            if (adapter != null && list != null && selectView != null && title != null) {
                new Handler(Looper.getMainLooper()).post(
                        new PlaylistTask(this, ctx, list, selectView, title, headerLayout, 0));
            }
        }
    }

    /**
     * Rebuilds the screen by replacing this fragment in container 2131231140 with a new instance
     * that has the same mode and parent id. This is how flag resets take effect, since
     * onCreateView reads the flags again.
     */
    public final void reload() {
        if (getActivity() == null) {
            return;
        }

        FragmentManager manager = getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        int mode = musicMode;
        long parent = mediaId;
        MusicListFragment fragment =
                new MusicListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("music_mode", mode);
        // Unlike newInstance, this passes the parent id, so an opened album, artist or playlist
        // stays open after the rebuild.
        bundle.putLong("m_id", parent);
        fragment.setArguments(bundle);

        transaction.replace(2131231140, fragment, null);
        // commit schedules the replace instead of running it immediately.
        transaction.commit();
    }
}
