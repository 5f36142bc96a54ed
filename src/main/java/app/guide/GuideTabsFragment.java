/*
 * Builds the guide's frame: a content area on top and, below it, a bar of five equally weighted
 * tabs, then fills the content area with a GuideStepTwoFragment. Page fragments find this fragment
 * through the fragment manager and call selectTab to highlight their own tab. selectTab finds tabs
 * and indicators by the ids createTabView sets through PrefKeys.tabId and PrefKeys.tabIndicatorId,
 * so both must use the same index numbers, 1 to 5. replaceFragment swaps pages into the content
 * area after clearing the back stack.
 */
package app.guide;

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

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.base.BaseFragment;
import app.dialogs.AppUtils;
import app.util.PlaybackStatus;
import app.task2.PrefKeys;

public class GuideTabsFragment extends BaseFragment {

	/**
	 * Returns null before the fragment is attached; otherwise it returns a RelativeLayout holding
	 * the content area and the tab bar.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// check activity
		if (getActivity() == null) {
			return null;
		}

		// create relative layout
		final Resources res = getResources();
		final RelativeLayout tabLayout = new RelativeLayout(context);

		// make content view
		final RelativeLayout contentView = new RelativeLayout(context);
		contentView.setId(2131230995);
		contentView.setBackgroundColor(res.getColor(2131034987));
		final RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The ABOVE rule names the bar's id before the bar is added; RelativeLayout resolves rules
		// when it lays out, so the bar only needs to carry that id by then.
		cp.addRule(RelativeLayout.ABOVE, 2131231002);
		tabLayout.addView(contentView, cp);

		// make tab layout
		final LinearLayout layout = new LinearLayout(context);
		layout.setId(2131231002);
		layout.setBackgroundColor(res.getColor(2131034236));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabLayout.addView(layout, lp);

		// make tabs
		final LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each tab wraps its content and gets an equal share of the bar's leftover width through
		// weight 1; this one params object is reused for all five tabs.
		tp.weight = 1;

		// create tab contents
		layout.addView(createTabView(1), tp);
		layout.addView(createTabView(2), tp);
		layout.addView(createTabView(3), tp);
		layout.addView(createTabView(4), tp);
		layout.addView(createTabView(5), tp);

		// select
		replaceFragment(new GuideStepTwoFragment());

		return tabLayout;
	}

	@Override
	public final void onResume() {
		super.onResume();
		getActivity();
	}

	/**
	 * does nothing before the view exists or when no tab has the id for index; every index from
	 * PlaybackStatus.values(5) needs an indicator view, because the lookup result is used without a
	 * check
	 */
	public final void selectTab(final int index, final boolean doAni) {
		final View v = getView();
		if (v != null) {
			// The cast holds for ids set by createTabView, which always puts them on a
			// RelativeLayout.
			final RelativeLayout tab = (RelativeLayout) v.findViewById(PrefKeys.tabId(index));
			if (tab != null) {
				tab.setSelected(true);

				// the selected tab's indicator is dimmed only when animating, the others are always dimmed
				for (int i : PlaybackStatus.values(5)) {
					RelativeLayout indicatorView = (RelativeLayout) v.findViewById(PrefKeys.tabIndicatorId(i));

					if (i == index) {
						// For example, selectTab(2, false) sets tab 2's indicator to alpha 0 and
						// every other tab found to 0.65 and unselected; with true, tab 2's
						// indicator stays at 0.65 too.
						float in = doAni ? 0.65F : 0;
						indicatorView.setAlpha(in);
					}
					else {
						// A tab missing from the view is skipped, so its indicator keeps whatever
						// alpha it had.
						RelativeLayout tabView = (RelativeLayout) v.findViewById(PrefKeys.tabId(i));
						if (tabView != null) {
							indicatorView.setAlpha(0.65F);
							tabView.setSelected(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds one tab: a RelativeLayout carrying tabId(index) that holds a background box with the
	 * title inside, a line along the top and a translucent indicator carrying
	 * tabIndicatorId(index). The children duplicate the tab's state, so setSelected on the tab
	 * switches their state-based background and title colour.
	 */
	public final RelativeLayout createTabView(final int index) {
		final Resources res = getResources();

		final RelativeLayout tab = new RelativeLayout(context);
		tab.setId(PrefKeys.tabId(index));

		// picture
		final RelativeLayout tabPict = new RelativeLayout(context);
		tabPict.setBackgroundResource(PrefKeys.tabBackground(index));
		tabPict.setDuplicateParentStateEnabled(true);
		final RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(
				res.getDimensionPixelSize(2131100253),
				res.getDimensionPixelSize(2131100251));
		bp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tab.addView(tabPict, bp);

		// title
		final TextView title = new TextView(context);
		title.setTextColor(res.getColorStateList(2131034972));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(2131100622));
		AppUtils.applyTextViewTypeface(title);
		title.setText(PrefKeys.tabTitle(index));
		title.setSingleLine();
		// A single line ending in an ellipsis keeps a long title from widening its tab.
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setDuplicateParentStateEnabled(true);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.setMargins(0, 0, 0, res.getDimensionPixelSize(2131100263));
		tabPict.addView(title, lp);

		// line
		final View line = new View(context);
		line.setBackgroundColor(res.getColor(2131034243));
		final RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(2131100252));
		hp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tab.addView(line, hp);

		// indicator
		final RelativeLayout indicator = new RelativeLayout(context);
		// Added last, the indicator is drawn above the box and the line; it has no position rules,
		// so it covers the tab from the top, full width, at the box's height.
		indicator.setId(PrefKeys.tabIndicatorId(index));
		final RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(2131100251));
		indicator.setDuplicateParentStateEnabled(true);
		indicator.setBackgroundColor(res.getColor(2131034153));
		// The starting 0.65 matches the dimmed look that selectTab gives unselected tabs.
		indicator.setAlpha(0.65F);
		tab.addView(indicator, ip);

		return (tab);
	}

	/**
	 * Returns without change when there is no fragment manager. Popping by the id of entry 0 with
	 * POP_BACK_STACK_INCLUSIVE removes every back-stack entry. The replace itself is not added to
	 * the back stack, and commitAllowingStateLoss lets it commit even after state has been saved,
	 * at the cost of losing the change if that state is restored.
	 */
	public final void replaceFragment(final BaseFragment fragment) {
		final FragmentManager manager = getFragmentManager();
		if (manager == null) {
			return;
		}

		manager.findFragmentById(2131230995);
		final FragmentTransaction transaction = manager.beginTransaction();
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		transaction.replace(2131230995, fragment, null);
		transaction.commitAllowingStateLoss();
	}

}
