/*
 * Builds one page of the how-to-use guide in code: a full-screen scroll view holding a picture, a
 * title laid over it and a column of buttons aligned to the bottom. Every size and offset is a
 * fixed number multiplied by the inherited scale field, so the picture and the views over it grow
 * together. Which buttons appear depends on u0_2.t(context): when it returns true, two buttons
 * with a ClickActionListener and a BookmarkClickListener are added; otherwise one button with a
 * FinishClickListener is added. Once the view is built, the page asks the tabs fragment, if
 * present, to highlight tab 2.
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

import com.google.android.gms.internal.play_billing.u0_2;

import app.settings.ClickActionListener;
import app.base.BaseFragment;
import app.dialogs.AppUtils;
import app.bookmarks.BookmarkClickListener;
import app.guide.FinishClickListener;
import app.task2.PrefKeys;

import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;

public class GuideBillingPageFragment extends BaseFragment {

	/**
	 * Returns null, so nothing is shown, when there is no host activity or fragment manager;
	 * otherwise it returns the root RelativeLayout. The inflater, container and saved state are
	 * not used.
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
		// The cast throws ClassCastException under any other activity; parent and activity are the
		// same object, handed to listeners under both types.
		final HowToUseActivity parent = (HowToUseActivity) activity;

		// check fragment manager
		final FragmentManager fMgr = getFragmentManager();
		if (fMgr == null) {
			return null;
		}
		// May be null or some other fragment; it is only used after the instanceof check at the
		// end.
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
		pict.setImageResource(2131165490);
		// With MATRIX the image is drawn through the matrix instead of being fitted to the view;
		// scaling after a zero translate keeps its top-left corner at the view's origin.
		pict.setScaleType(ImageView.ScaleType.MATRIX);
		final Matrix mat = new Matrix();
		mat.setTranslate(0, 0);
		final float ratio = scale;
		mat.postScale(ratio, ratio);
		pict.setImageMatrix(mat);
		// The view is sized to the scaled picture so the scroll view can reach all of it; at ratio
		// 1.5 it is 960 by 1641 px, and at 0.75 the height 820.5 rounds to 821.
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
		PrefKeys.styleTitle(title, 2131231000, res, 2131755622, 2131034987);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(2131100613));
		AppUtils.applyTextViewTypeface(title);
		final RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The casts truncate: at ratio 1.25 the side margins are 22 px (from 22.5) and the top
		// offset is 350 px.
		final int hMargin = (int) (18 * ratio);
		final int lMargin = (int) (280 * ratio);
		tp.setMargins(hMargin, lMargin, hMargin, 0);
		contentLayout.addView(title, tp);

		// make button vertical layout
		LinearLayout buttonLayout;
		LinearLayout.LayoutParams vp;
		RelativeLayout.LayoutParams bp;

		// Both arms build the same bottom-aligned, horizontally centred button layout; only the
		// buttons inside it differ.
		if (u0_2.t(context)) {

			// make button vertical layout
			buttonLayout = new LinearLayout(context);
			vp = PrefKeys.createLinearParams(buttonLayout, 1, 1,
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			vp.gravity = Gravity.CENTER_HORIZONTAL;
			bp = PrefKeys.createRelativeParams(buttonLayout, vp, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
			bp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			contentLayout.addView(buttonLayout, bp);

			// make previous button
			Button button = new Button(context);
			button.setId(2131230991);
			button.setText(2131755603);
			PrefKeys.styleButton(button, 0, res.getDimensionPixelSize(2131100615), res, 2131034163);
			button.setBackgroundResource(2131165817);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) res.getDimensionPixelSize(2131100638),
					(int) res.getDimensionPixelSize(2131100637));
			// Bottom margins scale too: 30 × ratio here and 200 × ratio under the second button,
			// e.g. 45 and 300 px at ratio 1.5.
			lp.setMargins(0, 0, 0, (int) (30 * ratio));
			buttonLayout.addView(button, lp);
			button.setOnClickListener(new ClickActionListener(9, parent));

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
			// The listener receives this fragment, the host activity as both HowToUseActivity and
			// FragmentActivity, and code 10.
			button.setOnClickListener(new BookmarkClickListener(this, parent, activity, 10));

		}
		else {
			// make button vertical layout
			buttonLayout = new LinearLayout(context);
			vp = PrefKeys.createLinearParams(buttonLayout, 1, 1,
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			vp.gravity = Gravity.CENTER_HORIZONTAL;
			bp = PrefKeys.createRelativeParams(buttonLayout, vp, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
			bp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			contentLayout.addView(buttonLayout, bp);

			final Button button = new Button(context);
			button.setText(2131755602);
			PrefKeys.styleButton(button, 0, res.getDimensionPixelSize(2131100615), res, 2131034163);
			button.setBackgroundResource(2131165817);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					res.getDimensionPixelSize(2131100638),
					res.getDimensionPixelSize(2131100637));
			final float buttonHeight = res.getDimensionPixelSize(2131100637);
			// The single button's bottom margin adds one button height to 230 × ratio; with ratio
			// 1.5 and a 96 px button the margin is (int) (345 + 96) = 441 px.
			lp.setMargins(0, 0, 0, (int) (230 * ratio + buttonHeight));
			buttonLayout.addView(button, lp);
			// Unlike the other branch, this listener gets only code 12 and the activity, not this
			// fragment.
			button.setOnClickListener(new FinishClickListener(12, activity));
		}

		// selectTab does nothing while the tabs fragment has no view, and false leaves this tab's
		// indicator fully transparent instead of dimmed.
		if (tabsFragment instanceof GuideTabsFragment) {
			final GuideTabsFragment frag = (GuideTabsFragment) tabsFragment;
			frag.selectTab(2, false);
		}

		return layout;
	}

	@Override
	public final void onResume() {
		super.onResume();
		getActivity();
	}
}
