/*
 * Builds one fixed page entirely in code: a scroll view holding a scaled picture, a text block
 * laid over the picture, and two buttons anchored to the bottom. onCreateView needs the host
 * activity, which it casts to HowToUseActivity, and a fragment manager; without either it returns
 * null and no view is made. Every size and offset is multiplied by the inherited scale field, and
 * views are created with the inherited context field. The first button gets NavClickListener with
 * code 13 and the second gets BookmarkClickListener with code 8. Last, the fragment found by id
 * 2131231001 is told to select tab 1 when it is a GuideTabsFragment.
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

public class GuideStepFiveFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fm = null;
            // The cast throws ClassCastException for any other host type, so this page must live
            // inside HowToUseActivity.
            HowToUseActivity fmaa = (HowToUseActivity) activity;
            if (( fm = getFragmentManager()) != null) {
                // Used twice: passed to the first button's listener and checked at the end;
                // instanceof is false for null, so a missing fragment only skips the tab
                // selection.
                Fragment parent = fm.findFragmentById(2131231001);
                Resources res = getResources();

                LinearLayout.LayoutParams paramsw;
                RelativeLayout.LayoutParams paramsh;

                RelativeLayout rootLayout = new RelativeLayout(context);
                rootLayout.setBackgroundColor(res.getColor(2131034986));
                root = rootLayout;

                ScrollView scrollView = new ScrollView(context);
                rootLayout.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView iv = new ImageView(context);
                iv.setImageResource(2131165496);
                // With MATRIX the view does no fitting or centring of its own, so the matrix built
                // below alone decides where and how large the picture is drawn.
                iv.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                matrix.setTranslate(0, 0);
                matrix.postScale(scale, scale);
                iv.setImageMatrix(matrix);
                // Rounded to whole pixels with the same factor the matrix uses; scale 1.5 gives a
                // 960 by 1641 box.
                RelativeLayout.LayoutParams paramsh2 = new RelativeLayout.LayoutParams(Math.round(640f * scale), Math.round(1094f * scale));
                RelativeLayout contentView = new RelativeLayout(context);
                contentView.addView(iv, paramsh2);

                // ScrollView accepts only one child, so the text and buttons are added to
                // contentView instead of to the scroll view.
                scrollView.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                TextView txt = new TextView(context);
                PrefKeys.setupTextView(txt, 2131231000, res, 2131755623, 2131034987);
                // size is in pixels (unit 0)
                txt.setTextSize(0, res.getDimensionPixelSize(2131100613));
                AppUtils.applyTextViewTypeface(txt);
                paramsh = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Without position rules the text starts at contentView's top-left, as the picture
                // does, so the top margin places it over the picture: scale 1.5 gives 483 pixels
                // down and 27 at each side, with the int casts truncating.
                paramsh.setMargins((int) (scale * 18), (int) (scale * (322f)), (int) (scale * 18), 0);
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
                button.setOnClickListener(new NavClickListener(parent, 13));

                button = new Button(context);
                button.setId(2131230992);
                button.setBackgroundResource(2131165817);
                button.setText(2131755604);
                button.setTextSize(0, res.getDimensionPixelSize(2131100615));
                button.setTextColor(res.getColorStateList(2131034163));
                paramsw = new LinearLayout.LayoutParams(res.getDimensionPixelSize(2131100638), res.getDimensionPixelSize(2131100637));
                // The bottom margin of 200 times scale, against 30 for the first button, leaves
                // far more room under this button.
                paramsw.setMargins(0, 0, 0, (int) (scale * 200f));
                buttonsLinearLayout.addView(button, paramsw);
                button.setOnClickListener(new BookmarkClickListener(this,fmaa, activity, 8));

                if (parent instanceof GuideTabsFragment) {
                    ((GuideTabsFragment) parent).selectTab(1, false);
                }
            }
        }
        return root;
    }

}
