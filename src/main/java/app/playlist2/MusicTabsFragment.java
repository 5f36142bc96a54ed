/*
 * Builds a tabbed music screen. onCreateView inflates the layout, binds the FragmentTabHost to the
 * child fragment manager, then adds five tabs, each hosting a MusicRootFragment that receives its
 * TabType as an argument. Back presses, refresh and primary or negative actions are forwarded to
 * the MusicRootFragment in root_container. Back presses and the two actions go one level further,
 * to the BaseFragment in that root's fragment_content. Each forwarder does nothing when a fragment
 * along that chain is absent.
 */
package app.playlist2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import app.base.BaseFragment;
import app.bookmarks.DeferredTask;
import app.dialogs.AppUtils;
import app.billing.sync.TabType;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class MusicTabsFragment extends BaseFragment {
    /**
     * Builds a custom indicator: a fixed-size tab with a centred, single-line, ellipsized label
     * and a bottom strip holding a divider and the TabType's background. It adds nothing if the
     * view has no tabhost.
     */
    public final void addTab(View view, TabType tag) {
        FragmentTabHost tabHost = view.findViewById(R.id.tabhost);

        if (tabHost == null) {
            return;
        }

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag.tag);
        Resources resources = getResources();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(resources.getColor(R.color.default_bg));
        // Duplicating the parent state lets the tab's selected and pressed state reach the label
        // colours and the background drawable.
        layout.setDuplicateParentStateEnabled(true);
        layout.setLayoutParams(new ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.main_tab_width), resources.getDimensionPixelSize(R.dimen.main_tab_height)));

        TextView tabTitle = new TextView(context);
        // colorRes is read as a ColorStateList, so the text colour follows the tab's state.
        tabTitle.setTextColor(resources.getColorStateList(tag.colorRes));

        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.main_tab_text_size));

        AppUtils.applyTextViewTypeface(tabTitle);

        tabTitle.setText(tag.label);
        tabTitle.setSingleLine();
        tabTitle.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams tabTitleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabTitleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(tabTitle, tabTitleLayoutParams);

        RelativeLayout decorLayout = new RelativeLayout(context);
        decorLayout.setDuplicateParentStateEnabled(true);

        // The strip has height main_tab_height_under_divider and is pinned to the bottom edge of
        // the tab.
        RelativeLayout.LayoutParams decorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.main_tab_height_under_divider));
        decorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(decorLayout, decorLayoutParams);

        View bottomDivider = new View(context);
        bottomDivider.setBackgroundColor(resources.getColor(R.color.divider));

        RelativeLayout.LayoutParams bottomDividerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.divider_height));
        bottomDividerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        decorLayout.addView(bottomDivider, bottomDividerLayoutParams);

        View decorView = new View(context);
        decorView.setBackgroundResource(tag.backgroundRes);

        RelativeLayout.LayoutParams decorViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        decorViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // decorView fills the strip and is added after the divider, so it is drawn on top of it.
        decorLayout.addView(decorView, decorViewLayoutParams);

        tabSpec = tabSpec.setIndicator(layout);
        Bundle args = new Bundle();
        // FragmentTabHost creates the tab's fragment with this bundle as its arguments, which is
        // how each root learns its TabType.
        args.putSerializable("music_root_fragment", tag);

        tabHost.addTab(tabSpec, MusicRootFragment.class, args);
    }

    /**
     * Returns null when root_container is empty or holds another fragment type.
     */
    public final MusicRootFragment getMusicFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.root_container);

        if (!(fragment instanceof MusicRootFragment)) {
            return null;
        }

        return (MusicRootFragment) fragment;
    }

    /**
     * Returns quietly if the fragment is detached. Otherwise it queues a DeferredTask built from
     * this fragment and the result code on the UI thread.
     */
    public final void postToUi(int resultCode) {
        Activity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new DeferredTask(this, resultCode, 6));
    }

    // Lets the current child page handle back first, otherwise pops the child back stack.
    @Override
    public final boolean handleBack() {
        Fragment musicFragment = getMusicFragment();
        if (!(musicFragment != null)) {
            return false;
        }

        boolean handled = false;
        // Any exception here leaves handled false, so the back press is reported as unhandled.
        try {
            FragmentManager fragmentMgr = musicFragment.getChildFragmentManager();
            if (fragmentMgr != null) {
                Fragment child = fragmentMgr.findFragmentById(R.id.fragment_content);
                // The visible page gets first chance. Only if it declines does the stack pop, and
                // popBackStackImmediate returns false when nothing is left, letting the host
                // handle back.
                if (child instanceof BaseFragment && ((BaseFragment) child).handleBack()) {
                    handled = true;
                } else {
                    handled = fragmentMgr.popBackStackImmediate();
                }
            } else {
                handled = fragmentMgr.popBackStackImmediate();
            }
        } catch (Exception e) {
        }
        return handled;
    }

    @Override
    public final void refresh() {
        MusicRootFragment musicFragment = getMusicFragment();
        if (!(musicFragment != null)) {
            return;
        }
        // Only the root fragment is told to refresh.
        musicFragment.refresh();
    }

    @Override
    public final void onPrimaryAction(int resultCode, FragmentActivity activity) {
        Fragment musicFragment = getMusicFragment();
        if (!(musicFragment != null)) {
            return;
        }

        FragmentManager fragmentMgr = musicFragment.getChildFragmentManager();
        Fragment child = fragmentMgr == null ? null : fragmentMgr.findFragmentById(R.id.fragment_content);

        if (!(child instanceof BaseFragment)) {
            return;
        }

        ((BaseFragment) child).onPrimaryAction(resultCode, activity);
    }

    @Override
    public final void onNegativeAction(int resultCode, FragmentActivity activity) {
        Fragment musicFragment = getMusicFragment();
        if (!(musicFragment != null)) {
            return;
        }

        FragmentManager fragmentMgr = musicFragment.getChildFragmentManager();
        Fragment child = fragmentMgr == null ? null : fragmentMgr.findFragmentById(R.id.fragment_content);

        if (!(child instanceof BaseFragment)) {
            return;
        }

        ((BaseFragment) child).onNegativeAction(resultCode, activity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with no parent drops the XML root's layout params, so MATCH_PARENT is set on
        // the next line. The container argument is not used.
        View view = this.getLayoutInflater().inflate(R.layout.music_tab, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FragmentTabHost tabHost = view.findViewById(R.id.tabhost);
        // setup must run before addTab, which calls addTab on this same host.
        tabHost.setup(this.context, this.getChildFragmentManager());

        // Tabs appear in call order, and TabHost makes the first one added, the favourites tab,
        // current.
        this.addTab(view, TabType.MUSIC_FAVORITE);
        this.addTab(view, TabType.MUSIC_ALBUM);
        this.addTab(view, TabType.MUSIC_ARTIST);
        this.addTab(view, TabType.MUSIC_SINGLE);
        this.addTab(view, TabType.MUSIC_PLAY_LIST);

        return view;
    }


}
