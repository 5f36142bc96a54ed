/*
 * Builds, in code, a screen whose content host fills the space above a bottom bar of five
 * equal-width tabs, and loads a CampaignFifthFragment into that host. createTab makes each tab and
 * gives the tab and its selection indicator ids from PrefKeys.tabId and PrefKeys.indicatorId.
 * updateSelection later finds views by those same ids, so the two methods must keep using the same
 * id functions. replaceFragment swaps the host's content through the fragment manager that holds
 * this fragment. All views are built with the inherited context field.
 */
package app.guide;

import jp.co.pelrono.gogakuplayer.R;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import app.util.PlaybackStatus;
import app.dialogs.AppUtils;
import app.task2.PrefKeys;

public class PageContainerFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no attached activity no view hierarchy is built, and the fragment is left without a
        // view.
        if (getActivity() == null) {
            return null;
        }

        RelativeLayout layout1 = new RelativeLayout(context);

        Resources resources = getResources();

        RelativeLayout tabHost = new RelativeLayout(context);
        // replaceFragment targets this id, so the swapped-in pages are placed inside this layout.
        tabHost.setId(R.id.tabHost);
        tabHost.setBackgroundColor(resources.getColor(R.color.colorCandyText));

        RelativeLayout.LayoutParams container3Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The host's bottom edge is pinned to the top of the bar, so MATCH_PARENT height fills
        // only the space that remains. RelativeLayout resolves this rule at layout time, so it may
        // name ph before ph is added.
        container3Params.addRule(RelativeLayout.ABOVE, R.id.ph);
        layout1.addView(tabHost, container3Params);

        LinearLayout ph = new LinearLayout(context);
        ph.setId(R.id.ph);

        ph.setBackgroundColor(resources.getColor(R.color.colorCandyRoyalBlue));
        ph.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams phParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The bar sits at the bottom and is as tall as its tallest tab.
        phParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout1.addView(ph, phParams);

        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // WRAP_CONTENT width with weight 1 splits the leftover width evenly. For example, with a
        // 1000 px bar and five tabs whose content is 100 px wide, the 500 px left over gives each
        // tab 100 px more, so each is 200 px wide. All five tabs share this one params object, so
        // a change to it affects every tab.
        tabParams.weight = 1f;

        // Tabs are numbered 1 to 5, and each index feeds the PrefKeys id, icon and label lookups
        // in createTab.
        ph.addView(createTab(1), tabParams);
        ph.addView(createTab(2), tabParams);
        ph.addView(createTab(3), tabParams);
        ph.addView(createTab(4), tabParams);
        ph.addView(createTab(5), tabParams);

        // Sets the first page in the host. The commit inside replaceFragment is only scheduled, so
        // it runs after this view has been returned.
        replaceFragment(new CampaignFifthFragment());

        return layout1;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
    }

    // Marks the fourth tab as selected and dims the indicators of the others.
    public final void updateSelection() {
        // getView is null before onCreateView has returned or after the view is destroyed, and
        // then nothing changes.
        View root = getView();
        if (root == null) {
            return;
        }
        // If the fourth tab cannot be found, the other tabs and their indicators are left as they
        // are.
        var tab = (RelativeLayout) root.findViewById(PrefKeys.tabId(4));
        if (tab == null) {
            return;
        }
        // Children built with duplicateParentState (icon box, label and indicator) take on this
        // selected state, so the label's selector colours switch with it.
        tab.setSelected(true);
        // Loops over whatever indices PlaybackStatus.indicesFor(5) yields. An index equal to 4 is
        // treated as the selected tab.
        for (int i : PlaybackStatus.indicesFor(5)) {
            var indicator2 = (RelativeLayout) root.findViewById(PrefKeys.indicatorId(i));

            if (i != 4) {
                var anotherTab = (RelativeLayout) root.findViewById(PrefKeys.tabId(i));
                if (anotherTab != null) {
                    // Matches the 0.65 alpha that createTab gives at build time. This step runs
                    // only when the tab with that index exists.
                    indicator2.setAlpha(0.65f);
                    anotherTab.setSelected(false);
                }
            } else {
                // The selected tab's indicator becomes fully transparent, so its icon and label
                // show without the tint.
                indicator2.setAlpha(0f);
            }
        }
    }

    /**
     * Returns a tab without layout params, so the caller sets its size. The index picks the id,
     * icon and label through PrefKeys, and the same index later locates the tab and its indicator.
     */
    public final RelativeLayout createTab(int index) {

        Resources resources = getResources();

        RelativeLayout tab = new RelativeLayout(context);
        tab.setId(PrefKeys.tabId(index));

        RelativeLayout containerTab = new RelativeLayout(context);
        containerTab.setBackgroundResource(PrefKeys.tabIconRes(index));
        // Lets the icon box, and the label inside it, follow the tab's selected and pressed state.
        containerTab.setDuplicateParentStateEnabled(true);
        RelativeLayout.LayoutParams paramsTab = new RelativeLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.ayers),
                resources.getDimensionPixelSize(R.dimen.japanese_glow));

        paramsTab.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tab.addView(containerTab, paramsTab);

        TextView labelTab = new TextView(context);

        labelTab.setTextColor(resources.getColorStateList(R.color.selector));
        // getDimensionPixelSize already returns pixels, so the PX unit keeps the size from being
        // scaled a second time.
        labelTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.melissa2));
        AppUtils.applyTextViewTypeface(labelTab);
        labelTab.setText(PrefKeys.tabLabel(index));
        labelTab.setSingleLine();
        // A long label stays on one line and ends in an ellipsis instead of wrapping and growing
        // the tab.
        labelTab.setEllipsize(TextUtils.TruncateAt.END);
        labelTab.setDuplicateParentStateEnabled(true);
        RelativeLayout.LayoutParams labelTabParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        labelTabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelTabParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelTabParams.setMargins(0, 0, 0, resources.getDimensionPixelSize(R.dimen.rubywhite1));
        // The label is placed inside the icon box, aligned to its bottom edge above the rubywhite1
        // margin, so it overlays the lower part of the icon.
        containerTab.addView(labelTab, labelTabParams);

        View viewTab = new View(context);
        viewTab.setBackgroundColor(resources.getColor(R.color.colorCandyWhiteBlue));

        RelativeLayout.LayoutParams viewTabParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.japanese_glow1));

        // A thin strip of colour across the top edge of the tab.
        viewTabParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tab.addView(viewTab, viewTabParams);

        RelativeLayout indicator = new RelativeLayout(context);

        indicator.setId(PrefKeys.indicatorId(index));
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.japanese_glow));

        indicator.setDuplicateParentStateEnabled(true);
        indicator.setBackgroundColor(resources.getColor(R.color.colorCandyWhiteSky));

        // Every tab starts dimmed. Because the indicator is added last, it is drawn on top of the
        // icon box and the strip.
        indicator.setAlpha(0.65f);

        tab.addView(indicator, indicatorParams);

        return tab;
    }

    public final void replaceFragment(BaseFragment fragment) {
        // Uses the manager that holds this fragment, not a child manager. When it is null
        // (fragment not attached) nothing is replaced.
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        fm.findFragmentById(R.id.tabHost);
        FragmentTransaction transaction = fm.beginTransaction();
        // Popping inclusively from the first entry empties the whole back stack. With no entries
        // this step is skipped.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Removes any fragment now in the host and adds the new one with no tag. The transaction
        // is not added to the back stack.
        transaction.replace(R.id.tabHost, fragment, null);
        // Unlike commit, this does not throw after the activity's state is saved, but then the
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
