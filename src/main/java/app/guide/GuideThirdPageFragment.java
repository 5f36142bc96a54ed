/*
 * Builds another page of the how-to-use guide: a scrolling picture scaled by the inherited scale
 * field, a title 192 × scale down and a bottom-aligned column of two buttons. The first button's
 * NavClickListener gets the tabs fragment and code 15; the second's BookmarkClickListener gets
 * this fragment and the host activity. Tab 2 is highlighted between the two buttons. Because
 * selectTab works only on the tabs fragment's own view, where it is called makes no difference to
 * this page.
 */
package app.guide;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.BaseFragment;
import app.dialogs.AppUtils;
import app.bookmarks.BookmarkClickListener;
import app.task2.PrefKeys;

import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;

public class GuideThirdPageFragment extends BaseFragment {

	/**
	 * Null is returned, and nothing shown, when the fragment has no activity or fragment manager.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// check activity
		if (getActivity() == null) {
			return null;
		}
		final FragmentActivity activity = getActivity();
		if (activity == null) {
			return null;
		}
		// The cast fails with ClassCastException outside a HowToUseActivity.
		final HowToUseActivity parent = (HowToUseActivity) activity;

		// check fragment manager
		final FragmentManager fMgr = getFragmentManager();
		if (fMgr == null) {
			return null;
		}
		// Handed to NavClickListener as found, even when null.
		final Fragment tabsFragment = fMgr.findFragmentById(2131231001);

		// create relative layout
		final Resources res = getResources();
		final RelativeLayout layout = new RelativeLayout(context);
		layout.setBackgroundColor(res.getColor(2131034986));

		// create scroll view
		final ScrollView scrollView = new ScrollView(context);
		final FrameLayout.LayoutParams sp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layout.addView(scrollView, sp);

		// make picture
		final ImageView pict = new ImageView(context);
		pict.setImageResource(2131165487);
		pict.setScaleType(ImageView.ScaleType.MATRIX);
		final Matrix mat = new Matrix();
		// A zero translate followed by a scale makes the matrix a pure scale about the origin, so
		// the picture grows from its top-left corner.
		mat.setTranslate(0, 0);
		final float ratio = scale;
		mat.postScale(ratio, ratio);
		pict.setImageMatrix(mat);
		// At ratio 0.5 the picture view is 320 by 547 px, from 640 × 0.5 and 1094 × 0.5 = 547.
		final RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(Math.round(640 * ratio),
				Math.round(1094 * ratio));

		// make content layout
		final RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.addView(pict, pp);
		final RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(contentLayout, cp);

		// make title
		final TextView title = new TextView(context);
		PrefKeys.styleTitle(title, 2131231000, res,
				2131755619, 2131034987);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(2131100613));
		AppUtils.applyTextViewTypeface(title);
		final RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		final int hMargin = (int) (18 * ratio);
		// At ratio 1.5 the title sits (int) 288.0 = 288 px down, with 27 px side insets.
		final int lMargin = (int) (192 * ratio);
		tp.setMargins(hMargin, lMargin, hMargin, 0);
		contentLayout.addView(title, tp);

		// make button vertical layout
		final LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams vp = PrefKeys.createLinearParams(buttonLayout, 1, 1,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		vp.gravity = Gravity.CENTER_HORIZONTAL;
		RelativeLayout.LayoutParams bp = PrefKeys.createRelativeParams(buttonLayout, vp,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		bp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.addView(buttonLayout, bp);

		// make previous button
		Button button = new Button(context);
		button.setId(2131230991);
		button.setText(2131755603);
		bp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		PrefKeys.styleButton(button, 0, res.getDimensionPixelSize(2131100615), res, 2131034163);
		button.setBackgroundResource(2131165817);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) res.getDimensionPixelSize(2131100638),
				(int) res.getDimensionPixelSize(2131100637));
		// This button keeps 30 × ratio below it, while the next button keeps 200 × ratio.
		lp.setMargins(0, 0, 0, (int) (30 * ratio));
		buttonLayout.addView(button, lp);
		button.setOnClickListener(new NavClickListener(tabsFragment, 15));

		if (tabsFragment instanceof GuideTabsFragment) {
			final GuideTabsFragment frag = (GuideTabsFragment) tabsFragment;
			// With false, this page's tab indicator becomes fully transparent, and the other tabs
			// found are dimmed.
			frag.selectTab(2, false);
		}

		// make next button
		button = new Button(context);
		button.setId(2131230992);
		button.setBackgroundResource(2131165817);
		button.setText(2131755604);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(2131100615));
		button.setTextColor(res.getColorStateList(2131034163));
		lp = new LinearLayout.LayoutParams((int) res.getDimensionPixelSize(2131100638),
				(int) res.getDimensionPixelSize(2131100637));
		lp.setMargins(0, 0, 0, (int) (200 * ratio));
		buttonLayout.addView(button, lp);
		// the skip action code here is 11, where the other pages pass 9 and 10
		button.setOnClickListener(new BookmarkClickListener(this, parent, activity, 11));

		return layout;
	}

	@Override
	public final void onResume() {
		super.onResume();
		getActivity();
	}

}
