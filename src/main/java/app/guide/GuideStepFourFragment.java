/*
 * Builds one fixed page in code: a picture scaled by the inherited scale field inside a scroll
 * view, with a text block over it and two buttons at the bottom. onCreateView returns null unless
 * the activity and the fragment manager are both present. It casts the activity to
 * HowToUseActivity, which throws for any other host. The text sits 192 times scale from the top,
 * and the listener codes are 12 for NavClickListener and 7 for BookmarkClickListener. Last, the
 * fragment found by id 2131231001 is asked to select tab 4 when it is a GuideTabsFragment.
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
import app.bookmarks.BookmarkClickListener;
import app.dialogs.AppUtils;
import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;
import app.task2.PrefKeys;

public class GuideStepFourFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        if (getActivity() != null) {
            FragmentManager fm = null;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                HowToUseActivity fmaa = (HowToUseActivity) activity;
                if ((fm = getFragmentManager()) != null) {
                Fragment parent = fm.findFragmentById(2131231001);
                Resources res = getResources();

                LinearLayout.LayoutParams paramsw;
                RelativeLayout.LayoutParams paramsh;

                RelativeLayout rootLayout = new RelativeLayout(context);
                // The one-argument getColor resolves the colour without applying a theme.
                rootLayout.setBackgroundColor(res.getColor(2131034986));
                root = rootLayout;

                ScrollView scrollView = new ScrollView(context);
                // RelativeLayout converts these FrameLayout params to its own type on add, keeping
                // the match-parent width and height.
                rootLayout.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView iv = new ImageView(context);
                iv.setImageResource(2131165488);
                iv.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                // The identity translate is followed by postScale, so the picture is drawn from
                // its top-left at scale times its size; scale 2 doubles every pixel in both
                // directions.
                matrix.setTranslate(0, 0);
                matrix.postScale(scale, scale);
                iv.setImageMatrix(matrix);
                // Math.round keeps the box on whole pixels: with scale 1.33 it is 851 by 1455.
                RelativeLayout.LayoutParams paramsh2 = new RelativeLayout.LayoutParams(Math.round(640f * scale), Math.round(1094f * scale));
                RelativeLayout contentView = new RelativeLayout(context);
                contentView.addView(iv, paramsh2);

                // As the ScrollView's sole child, contentView carries every other view; ScrollView
                // throws if it is given a second child.
                scrollView.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                TextView txt = new TextView(context);
                PrefKeys.setupTextView(txt, 2131231000, res, 2131755620, 2131034987);
                // size is in pixels (unit 0)
                txt.setTextSize(0, res.getDimensionPixelSize(2131100613));
                AppUtils.applyTextViewTypeface(txt);
                paramsh = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The int casts truncate: scale 1.33 gives side margins of 23 (from 23.94) and a
                // top margin of 255 (from 255.36). Since the text has no position rules, this
                // margin alone places it over the picture.
                paramsh.setMargins((int) (scale * 18), (int) (scale * (192f)), (int) (scale * 18), 0);
                contentView.addView(txt, paramsh);

                LinearLayout buttonsLinearLayout = new LinearLayout(context);
                paramsw = PrefKeys.createLinearParams(buttonsLinearLayout, 1, 1, -2, -1);
                paramsw.gravity = Gravity.CENTER_HORIZONTAL;
                // -2 and -1 are the platform's WRAP_CONTENT and MATCH_PARENT values;
                // ALIGN_PARENT_BOTTOM plus the centring rule below pin the button row to
                // contentView's bottom centre.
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
                button.setOnClickListener(new NavClickListener(parent, 12));

                button = new Button(context);
                button.setId(2131230992);
                button.setBackgroundResource(2131165817);
                button.setText(2131755604);
                button.setTextSize(0, res.getDimensionPixelSize(2131100615));
                button.setTextColor(res.getColorStateList(2131034163));
                paramsw = new LinearLayout.LayoutParams(res.getDimensionPixelSize(2131100638), res.getDimensionPixelSize(2131100637));
                paramsw.setMargins(0, 0, 0, (int) (scale * 200f));
                buttonsLinearLayout.addView(button, paramsw);
                button.setOnClickListener(new BookmarkClickListener(this,fmaa, activity, 7));

                if (parent instanceof GuideTabsFragment) {
                    ((GuideTabsFragment) parent).selectTab(4, false);
                }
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
