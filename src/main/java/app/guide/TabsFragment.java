/*
 * Hosts the tabbed screen. onCreateView builds a page container above a bottom bar of five
 * weighted tabs, then loads WelcomeFragment into that container. replaceFragment is the route for
 * swapping pages, used here and by NavClickListener; it empties the back stack before replacing
 * what the container shows. Each tab comes from createTab, and its ids come from PrefKeys, so
 * pages such as WelcomeFragment can later find a tab and its overlay.
 */
package app.guide;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialogs.AppUtils;
import app.task2.PrefKeys;
import app.base.BaseFragment;

public class TabsFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();
        // Without an activity, no view is built and no page is loaded.
        if (activity == null) {
            return null;
        } else {
            ViewGroup root = (ViewGroup)(new RelativeLayout(this.context));
            Resources res = this.getResources();
            RelativeLayout pageContainer = new RelativeLayout(this.context);
            // replaceFragment puts pages into the view with this id, so the two ids must stay
            // equal.
            pageContainer.setId(2131230993);
            pageContainer.setBackgroundColor(res.getColor(2131034987));
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Rule 2 places the container above the view with id 2131231002, which is the tab bar
            // set up next, so pages never sit under the tabs.
            containerParams.addRule(2, 2131231002);
            root.addView(pageContainer, containerParams);
            LinearLayout tabBar = new LinearLayout(this.context);
            tabBar.setId(2131231002);
            tabBar.setBackgroundColor(res.getColor(2131034236));
            tabBar.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams tabBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rule 12 pins the tab bar to the bottom of root.
            tabBarParams.addRule(12);
            root.addView(tabBar, tabBarParams);
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 with wrap width shares the bar's leftover width evenly among the five tabs.
            // One params object is reused for all five.
            tabParams.weight = 1.0F;
            tabBar.addView(this.createTab(1), tabParams);
            tabBar.addView(this.createTab(2), tabParams);
            tabBar.addView(this.createTab(3), tabParams);
            tabBar.addView(this.createTab(4), tabParams);
            tabBar.addView(this.createTab(5), tabParams);
            this.replaceFragment(new WelcomeFragment());
            return root;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.getActivity();
    }

    /**
     * Builds one tab in layers: an icon box with its label inside, a thin line pinned to the top,
     * and an overlay drawn last over the icon's height at 0.65 alpha. The icon, label and overlay
     * duplicate the tab's state, so selecting the tab also reaches them.
     */
    public final RelativeLayout createTab(int tabIndex) {
        Resources res = this.getResources();
        RelativeLayout tab = new RelativeLayout(this.context);
        tab.setId(PrefKeys.tabId(tabIndex));
        RelativeLayout icon = new RelativeLayout(this.context);
        icon.setBackgroundResource(PrefKeys.tabBackground(tabIndex));
        icon.setDuplicateParentStateEnabled(true);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                res.getDimensionPixelSize(2131100253),
                res.getDimensionPixelSize(2131100251)
        );
        iconParams.addRule(14);
        tab.addView((View) icon, (ViewGroup.LayoutParams) iconParams);
        TextView label = new TextView(this.context);
        label.setTextColor(res.getColorStateList(2131034972));
        label.setTextSize(0, ((float)res.getDimensionPixelSize(2131100622)));
        AppUtils.applyTextViewTypeface(label);
        label.setText(PrefKeys.tabLabel(tabIndex));
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setDuplicateParentStateEnabled(true);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        labelParams.addRule(12);
        labelParams.addRule(14);
        labelParams.setMargins(0, 0, 0, res.getDimensionPixelSize(2131100263));
        icon.addView((View) label, (ViewGroup.LayoutParams) labelParams);
        View v = new View(this.context);
        v.setBackgroundColor(res.getColor(2131034243));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(2131100252)
        );
        lineParams.addRule(10);
        tab.addView(v, (ViewGroup.LayoutParams) lineParams);
        // v is reused for the overlay. Its id comes from PrefKeys.tabOverlayId so that pages can
        // look it up and change its alpha.
        v = new RelativeLayout(this.context);
        v.setId(PrefKeys.tabOverlayId(tabIndex));
        lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(2131100251));
        v.setDuplicateParentStateEnabled(true);
        v.setBackgroundColor(res.getColor(2131034153));
        // Starting at 0.65 alpha leaves every tab dimmed until a page clears the overlay of its
        // own tab.
        v.setAlpha(0.65F);
        tab.addView(v, lineParams);
        return tab;
    }

    /**
     * Clears the back stack, then replaces whatever the container shows with page. Popping the
     * first entry inclusively removes it and every entry above it. With no fragment manager,
     * nothing happens.
     */
    public final void replaceFragment(BaseFragment page) {
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager == null) {
            return;
        } else {
            fragmentManager.findFragmentById(2131230993);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            transaction.replace(2131230993, page, null);
            // commitAllowingStateLoss lets the swap go ahead after state has been saved, where
            // commit would throw; such a change can be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }
}
