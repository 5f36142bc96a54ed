/*
 * Shows one playlist's songs as a list with an initially hidden add button above it, all built in
 * code. Its background work runs on a single-thread executor that allows one job at a time. The
 * playlist comes from the arguments or from restored state under the key "playlist", while the
 * first songs are copied from the static sharedList. postAction is the common entry point: it
 * posts a header update to the main thread, then either submits the callback's job or calls the
 * callback with false at once. Back leaves selection mode before leaving the screen.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.billing.sync.MenuAction;
import app.billing.sync.NavigationAction;
import app.billing.sync.RootTabFragment;
import app.billing.sync.TabType;
import app.bookmarks.BackgroundTask;
import app.bookmarks.ClickDispatcher;
import app.bookmarks.ContentEntry;
import androidx.core.content.ContextCompat;
import app.dialogs.AppUtils;
import app.dialogs.MessageDialogFragment;
import app.events.store.MultiListener;
import app.base.BaseFragment;
import app.link.DeepLinkParser;
import app.model.Playlist;
import app.sales.Callback;
import app.widget.ContentListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class PlaylistFragment extends BaseFragment {
    /**
     * This list is shared by all instances. Each new view copies its entries into the adapter, so
     * later changes to the adapter don't reach this list.
     */
    public static List sharedList;
    /**
     * A non-null executor that is not shut down means a job is running. postAction and
     * ActionClickListener mode 1 won't start another job until it is shut down.
     */
    public ExecutorService executor;
    public Playlist playlist;
    public ContentEntry item;
    /**
     * This is the link opened when the negative action of dialog 234 fires.
     */
    public String url;
    public MessageDialogFragment loadingDialog;

    @Override
    public final void onNegativeAction(int dialogId, FragmentActivity activity) {
        // Only dialog 234 is handled here; every other dialog id is ignored.
        if (dialogId != 234) {
            return;
        }
        // Open the stored link and switch to the store tab
        Uri standbyUrl = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(standbyUrl);
        // The intent is only passed to the deep-link parser, not started as an activity; the tab
        // move below then switches to the store.
        DeepLinkParser.DEFAULT.parseIntent(intent);
        NavigationAction action = MenuAction.MOVE_TAB;

        // tab is set on the static MOVE_TAB action just before execute, so this call always
        // targets STORE.
        action.tab = TabType.STORE;
        MainActivity host = (MainActivity) mainHost;
        action.execute(host);
    }

    @Override
    public final boolean handleBack() {
        final SongAdapter adapter = getPlaylistAdapter();
        // In selection mode, back leaves selection mode, runs CheckedChangeListener mode 1 through
        // postAction, and returns true so the press is consumed. Otherwise it returns false so
        // normal back handling runs.
        if (adapter != null && adapter.selectionMode) {
            adapter.setSelectionMode(false);
            postAction(new CheckedChangeListener(this, 1));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void refresh() {
        postAction(new MultiListener(2, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing value, or one that is not a Playlist, leaves the playlist field unchanged.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable value = arguments.getSerializable("playlist");
            if (value != null && value instanceof Playlist) {
                playlist = (Playlist) value;
            }
        }
        FragmentActivity activity;
        Context context;
        LinearLayout page = null;

        // Without a fragment manager, or without a MainActivity host, no view is built and page
        // stays null.
        if (getFragmentManager() != null && (activity = getActivity()) != null && (activity instanceof MainActivity)) {
            final MainActivity host = (MainActivity) activity;
            context = this.appContext;
            Resources resources = getResources();
            page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            // 0x0010 is Gravity.CENTER_VERTICAL, and the 0x0011 used on the button is
            // Gravity.CENTER.
            page.setGravity(0x0010);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Button addButton = new Button(host);
            addButton.setId(R.id.content_add_playlist);
            addButton.setGravity(0x0011);
            addButton.setTextColor(ContextCompat.getColor(this.appContext, 2131034987));
            addButton.setBackgroundColor(ContextCompat.getColor(this.appContext, 2131034160));
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100615));
            addButton.setHeight(resources.getDimensionPixelSize(2131100577));
            addButton.setText(2131755053);
            // The button starts hidden; updateButtons passes it, together with the list, to the
            // TaskRunnable it posts.
            addButton.setVisibility(View.GONE);
            AppUtils.applyButtonTypeface(addButton);
            page.addView(addButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            addButton.setOnClickListener(new ClickDispatcher(this, 1, host));
            Context ctx = this.appContext;
            final SongAdapter playlistAdapter = new SongAdapter();
            // The song list is wrapped by Collections.synchronizedList, so each single call on it
            // locks on the wrapper.
            playlistAdapter.songs = Collections.synchronizedList(new ArrayList());
            playlistAdapter.count = 0;
            playlistAdapter.context = ctx;
            playlistAdapter.resources = ctx.getResources();
            playlistAdapter.inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
            List table = PlaylistFragment.sharedList;
            List list = playlistAdapter.songs;
            list.clear();
            // A null or empty sharedList leaves the adapter with no songs; otherwise its entries
            // are copied in, and the list itself is not shared.
            if (table != null && table.size() != 0) {
                list.addAll(table);
            }
            final ContentListView listView = new ContentListView(host);
            listView.setId(R.id.content_list_view);
            listView.setBackgroundColor(resources.getColor(2131034985));
            listView.setCacheColorHint(resources.getColor(2131034985));
            listView.setDivider(new ColorDrawable(resources.getColor(2131034233)));
            listView.setDividerHeight(resources.getDimensionPixelSize(2131099813));
            listView.setScrollingCacheEnabled(false);
            listView.setAdapter(playlistAdapter);
            page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ContentItemClickListener itemClickListener = new ContentItemClickListener(this, playlistAdapter, host, 0);
            listView.setOnItemClickListener(itemClickListener);
            playlistAdapter.actionListener = new DragEnabler(listView, 0);
        }
        // This runs even when no view was built; with a null page, updateButtons returns at once.
        updateButtons(page);
        return page;
    }

    @Override
    public final void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The bookmark button is hidden while paused; updateButtons makes it visible again (0
            // is View.VISIBLE) outside selection mode.
            HeaderLayout header = ((MainActivity) activity).getHeaderLayout();

            if (header != null) {
                header.setBookmarkButtonVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume runs CheckedChangeListener mode 0 through postAction, so if a job is already
        // running it gets false instead.
        postAction(new CheckedChangeListener(this, 0));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The playlist is saved under the same key the arguments use, so onViewStateRestored can
        // read it back.
        outState.putSerializable("playlist", playlist);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onCreateView, so a restored playlist replaces the one read from the
        // arguments.
        if (savedInstanceState != null) {
            Serializable playlistData = savedInstanceState.getSerializable("playlist");
            if (playlistData != null && playlistData instanceof Playlist) {
                playlist = (Playlist) playlistData;
            }
        }
    }

    /**
     * Finds the adapter through the list view's id. It returns null before a view exists or when
     * the view has no list.
     */
    public final SongAdapter getPlaylistAdapter() {
        View base = getView();
        SongAdapter adapter = null;
        if (base != null) {
            View view = base.findViewById(R.id.content_list_view);
            if (view == null) {
                return null;
            } else {
                adapter = (SongAdapter) ((ListView) view).getAdapter();
            }
        }
        return adapter;
    }

    public final void postAction(Callback action) {
        FragmentActivity activity = this.getActivity();
        Fragment frag = this.getParentFragment();
        SongAdapter adapter = getPlaylistAdapter();

        MainActivity host = null;
        RootTabFragment tabFragment = null;
        // If the activity, adapter or parent fragment is missing, the callback gets false at once
        // and no header update is posted.
        if (activity == null || adapter == null || frag == null) {
            action.refreshState(false);
            return;
        } else {
            host = (MainActivity) activity;
            tabFragment = (RootTabFragment) frag;
        }
        HeaderLayout header;

        if ((header = host.getHeaderLayout()) != null) {
            // The header update is posted to the main looper even when the job below is refused.
            new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, adapter, header, host, tabFragment, 1));
        }
        // A job is already running: report without starting another one
        if (executor != null && !executor.isShutdown()) {
            action.refreshState(false);
            return;
        }
        executor = Executors.newSingleThreadExecutor();

        // The job is app.tasks.TaskRunnable, not the TaskRunnable of this package, created with
        // mode 7 and the callback.
        executor.submit(new app.tasks.TaskRunnable(this, action, 7, false));
    }

    public final void updateButtons(View base) {
        FragmentActivity activity = this.getActivity();
        View listBase = base == null ? null : base.findViewById(R.id.content_list_view);
        // The method first looks for the list inside the given view, which works during
        // onCreateView, before getView returns it; otherwise it falls back to getPlaylistAdapter.
        SongAdapter adapter = listBase instanceof ListView ? (SongAdapter) ((ListView) listBase).getAdapter() : this.getPlaylistAdapter();

        MainActivity host = null;
        if (base == null || activity == null || adapter == null) {
            return;
        } else {
            host = (MainActivity) activity;
        }
        HeaderLayout header = null;
        header = host.getHeaderLayout();
        // In selection mode, the right button is enabled at the first song marked pendingDelete.
        // If no song is marked, the button is left in whatever state it had.
        if (adapter.selectionMode) {
            if (header != null) {
                // Enable the right button once any entry is marked
                Iterator iter = adapter.songs.iterator();
                while (iter.hasNext()) {
                    if (((ContentEntry) iter.next()).pendingDelete) {
                        header.setRightButtonEnabled(true);
                        break;
                    }
                }
            }
        } else if (header != null) {
            header.setBookmarkButtonVisibility(0);
        }

        ListView list = (ListView) base.findViewById(R.id.content_list_view);
        Button addButton = (Button) base.findViewById(R.id.content_add_playlist);
        if (list != null) {
            // The list and button update is posted to the main looper, so it runs after the
            // current callback even when this is called on the main thread; addButton may be null
            // here.
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(adapter, host, list, addButton, 0));
        }
    }
}
