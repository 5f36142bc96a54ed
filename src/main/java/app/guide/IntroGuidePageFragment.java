/*
 * Builds one fixed page view in code: a scroll view containing a scaled picture, a text block 276
 * times the inherited scale field from the top, and two bottom buttons. It needs only a non-null
 * activity and fragment manager, with no cast of the activity; otherwise it returns null. The
 * first button is wired to NavClickListener with code 9, and the second to FinishClickListener
 * with code 11 and the activity. At the end, the fragment found by id 2131231001 gets
 * updateSelection() when it is a PageContainerFragment.
 */
package app.guide;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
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
import app.task2.PrefKeys;

public class IntroGuidePageFragment extends BaseFragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = null;
		if (getActivity() != null) {
			FragmentManager fm = null;
			FragmentActivity activity = getActivity();
			// Short-circuit evaluation fetches the fragment manager only once the activity is
			// known to be non-null; if either is null, root stays null.
			if (activity != null && (fm = getFragmentManager()) != null) {
				// May be null or of any type: NavClickListener receives it as found, and only a
				// PageContainerFragment is acted on at the end.
				Fragment parent = fm.findFragmentById(2131231001);
				Resources res = getResources();
				
				LinearLayout.LayoutParams paramsw;
				RelativeLayout.LayoutParams paramsh;
				
				RelativeLayout rootLayout = new RelativeLayout(context);
				rootLayout.setBackgroundColor(res.getColor(2131034986));
				root = rootLayout;
				
				ScrollView scrollView = new ScrollView(context);
				// RelativeLayout converts these FrameLayout params to its own type, keeping
				// match-parent on both sides.
				rootLayout.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

				ImageView iv = new ImageView(context);
				iv.setImageResource(2131165500);
				iv.setScaleType(ImageView.ScaleType.MATRIX);
				Matrix  matrix  =  new Matrix (); 
				matrix.setTranslate(0, 0);
				matrix.postScale(scale, scale);
				iv.setImageMatrix(matrix); 
				// Scale 1.25 gives an 800 by 1368 box, since 1367.5 rounds up.
				RelativeLayout.LayoutParams paramsh2 = new RelativeLayout.LayoutParams(Math.round(640f * scale), Math.round(1094f * scale));
				RelativeLayout contentView = new RelativeLayout(context);
				contentView.addView(iv, paramsh2);

				scrollView.addView(contentView, new RelativeLayout.LayoutParams(-1,  -1));

				TextView txt = new TextView(context);
				PrefKeys.setupTextView(txt, 2131231000, res, 2131755611, 2131034987);
				// size is in pixels (unit 0)
				txt.setTextSize(0, res.getDimensionPixelSize(2131100613));
				AppUtils.applyTextViewTypeface(txt);
				paramsh = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Scale 1.25 puts the text 345 pixels down with 22-pixel sides (22.5 truncated).
				paramsh.setMargins((int) (scale * 18), (int) (scale * (276f)), (int) (scale * 18), 0);
				contentView.addView(txt, paramsh);
				
				LinearLayout buttonsLinearLayout = new LinearLayout(context);
				paramsw = PrefKeys.createLinearParams(buttonsLinearLayout, 1, 1, -2, -1);
				paramsw.gravity = Gravity.CENTER_HORIZONTAL;
				paramsh = PrefKeys.createRelativeParams(buttonsLinearLayout, paramsw, -2, -1, RelativeLayout.ALIGN_PARENT_BOTTOM);
				paramsh.addRule(RelativeLayout.CENTER_HORIZONTAL);
				contentView.addView(buttonsLinearLayout, paramsh);

				Button button = new Button(context);
				button.setId(2131230991);
				button.setText(2131755603);
				PrefKeys.styleButton(button, 0, res.getDimensionPixelSize(2131100615), res, 2131034163);
				button.setBackgroundResource(2131165817);
				paramsw = new LinearLayout.LayoutParams(res.getDimensionPixelSize(2131100638), res.getDimensionPixelSize(2131100637));
				paramsw.setMargins(0, 0, 0, (int) (scale * 30f));
				buttonsLinearLayout.addView(button, paramsw);
				button.setOnClickListener(new NavClickListener(parent, 9));

				button = new Button(context);
				button.setId(2131230992);
				button.setBackgroundResource(2131165817);
				button.setText(2131755604);
				button.setTextSize(0, res.getDimensionPixelSize(2131100615));
				button.setTextColor(res.getColorStateList(2131034163));
				paramsw = new LinearLayout.LayoutParams(res.getDimensionPixelSize(2131100638), res.getDimensionPixelSize(2131100637));
				paramsw.setMargins(0, 0, 0, (int) (scale * 200f));
				buttonsLinearLayout.addView(button, paramsw);
				// Receives code 11 and the activity; this fragment itself is not passed to the
				// listener.
				button.setOnClickListener(new FinishClickListener(11, activity));

				// updateSelection takes no page index, unlike the selectTab calls used by the step
				// pages.
				if (parent instanceof PageContainerFragment) {
					((PageContainerFragment) parent).updateSelection();
				}
			}
		}
		return root;
	}
	@Override
	public final void onResume() {
		super.onResume();
		getActivity();
	}
	
}
