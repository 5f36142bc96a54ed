/*
 * Builds the second welcome page entirely in code. A root with a background color holds a
 * ScrollView, and its content stacks a scaled picture, a title drawn over that picture and a bar
 * of two buttons. All pixel sizes are base measures multiplied by the inherited scale field. The
 * next button hands the fragment found under id 2131231001 to NavClickListener with index 1, and
 * the close button finishes the activity. Without an activity or a fragment manager, it returns
 * null and shows no view.
 */
package app.guide;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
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

import app.dialogs.AppUtils;
import app.task2.PrefKeys;
import app.base.BaseFragment;

public class SecondWelcomeFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both checks return before any view is built, because the close button needs the activity
        // and the next button needs the host fragment.
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return null;
        } else {
            FragmentManager fragmentManager = this.getFragmentManager();
            if (fragmentManager == null) {
                return null;
            } else {
                // Looked up once and kept by the next button's listener. If it is null, that
                // button does nothing.
                Fragment tabsHost = fragmentManager.findFragmentById(2131231001);
                Resources res = this.getResources();
                RelativeLayout root = new RelativeLayout(this.context);
                root.setBackgroundColor(res.getColor(2131034986));
                ScrollView scrollView = new ScrollView(this.context);
                root.addView((View)scrollView, (ViewGroup.LayoutParams)(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)));
                ImageView image = new ImageView(this.context);
                image.setImageResource(2131165497);
                image.setScaleType(ImageView.ScaleType.MATRIX);
                // With matrix scale type, the bitmap is drawn through this matrix. No offset plus
                // a scale by scale makes the picture grow in step with its layout box below.
                Matrix matrix = new Matrix();
                matrix.setTranslate(0.0F, 0.0F);
                matrix.postScale(this.scale, this.scale);
                image.setImageMatrix(matrix);
                // The picture's box, rounded to whole pixels; with scale 1.5 it is 960 by 1641.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                        Math.round(640.0F * this.scale),
                        Math.round(1094.0F * this.scale)
                );
                RelativeLayout content = new RelativeLayout(this.context);
                content.addView((View) image, (ViewGroup.LayoutParams) imageParams);
                scrollView.addView((View)content, (ViewGroup.LayoutParams)(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)));
                TextView titleView = new TextView(this.context);
                PrefKeys.setupTextView(titleView, 2131231000, res, 2131755608, 2131034987);
                // Unit 0 is pixels, so the dimension read from resources is used as it is.
                titleView.setTextSize(0, (float)res.getDimensionPixelSize(2131100613));
                AppUtils.applyTextViewTypeface(titleView);
                ViewGroup.MarginLayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Margins are truncated, not rounded. With scale 1.33, 18 becomes 23 and 112
                // becomes 148, so the title starts that far down over the picture.
                titleParams.setMargins((int)(18.0F * this.scale), (int)(112.0F * this.scale), (int)(18.0F * this.scale), 0);
                content.addView((View)titleView, (ViewGroup.LayoutParams)titleParams);
                LinearLayout buttonBar = new LinearLayout(this.context);
                LinearLayout.LayoutParams buttonBarParams = PrefKeys.createLinearLayoutParams(buttonBar, 1, 1, -2, -1);
                // Gravity 1 is center horizontal.
                buttonBarParams.gravity = 1;
                RelativeLayout.LayoutParams barParams = PrefKeys.createRelativeLayoutParams(buttonBar, buttonBarParams, -2, -1, 12);
                // Rule 14 centers the bar horizontally within content.
                barParams.addRule(14);
                content.addView((View)buttonBar, (ViewGroup.LayoutParams)barParams);
                Button nextButton = new Button(this.context);
                nextButton.setId(2131230991);
                nextButton.setText(2131755603);
                PrefKeys.styleButtonText(nextButton, 0, res.getDimensionPixelSize(2131100615), res, 2131034163);
                nextButton.setBackgroundResource(2131165817);
                ViewGroup.MarginLayoutParams nextParams = new LinearLayout.LayoutParams(res.getDimensionPixelSize(2131100638), res.getDimensionPixelSize(2131100637));
                // The bottom margin is 30 times scale here; the close button gets 200 times scale.
                nextParams.setMargins(0, 0, 0, (int)(30.0F * this.scale));
                buttonBar.addView((View)nextButton, (ViewGroup.LayoutParams)nextParams);
                // Index 1 makes a click replace the TabsFragment page with CampaignFirstFragment.
                nextButton.setOnClickListener(new NavClickListener(tabsHost, 1));
                Button closeButton = new Button(this.context);
                closeButton.setId(2131230992);
                closeButton.setBackgroundResource(2131165817);
                closeButton.setText(2131755604);
                closeButton.setTextSize(0, (float)res.getDimensionPixelSize(2131100615));
                closeButton.setTextColor(res.getColorStateList(2131034163));
                ViewGroup.MarginLayoutParams closeParams = new LinearLayout.LayoutParams(res.getDimensionPixelSize(2131100638), res.getDimensionPixelSize(2131100637));
                closeParams.setMargins(0, 0, 0, (int)(200.0F * this.scale));
                buttonBar.addView((View)closeButton, (ViewGroup.LayoutParams)closeParams);
                // Closing finishes the whole activity, not just this page.
                closeButton.setOnClickListener(new FinishClickListener(1, activity));
                return root;
            }
        }
    }
}
