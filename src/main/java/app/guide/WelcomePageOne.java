/*
 * Builds a guide page that scrolls over a scaled image, with an info text and two stacked buttons
 * drawn on top of it. Positions come from design values multiplied by the inherited scale field.
 * The first button is wired to the fragment in R.id.guide_content with the value 5, and the second
 * to the activity with the value 7. After building its view, the page asks the container, if it is
 * a PageContainerFragment, to mark its fourth tab as selected.
 */
package app.guide;

import jp.co.pelrono.gogakuplayer.R;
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

import app.base.BaseFragment;
import app.dialogs.AppUtils;
import app.task2.PrefKeys;

public class WelcomePageOne extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no attached activity the method returns before building anything, so the fragment
        // has no view.
        if (getActivity() == null) {
            return null;
        }

        // Kept for the second button's FinishClickListener.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }

        // A missing fragment manager means the container cannot be looked up, so no view is built.
        var fm = getFragmentManager();
        if (fm == null) {
            return null;
        }

        // This is null when no fragment holds R.id.guide_content. It is still passed to
        // the first button's listener, and the selection update at the end is then skipped.
        Fragment container3 = fm.findFragmentById(R.id.guide_content);

        Resources resources = getResources();

        RelativeLayout layout1 = new RelativeLayout(context);
        layout1.setBackgroundColor(resources.getColor(R.color.colorCandyWhite));

        // The scroll view takes the whole root, so the image page can scroll vertically when
        // taller than the screen.
        ScrollView scroll = new ScrollView(context);
        final FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout1.addView(scroll, scrollParams);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.ms1);
        // With MATRIX the drawable is placed only by the matrix: at the origin, scaled by scale
        // along both axes.
        image.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, 0);
        matrix.postScale(scale, scale);
        image.setImageMatrix(matrix);
        // The view box is 640 by 1094 design units times scale, rounded. With scale 2 that is 1280
        // by 2188 px.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(Math.round(640 * scale), Math.round(1094 * scale));

        RelativeLayout layout2 = new RelativeLayout(context);
        layout2.addView(image, imageParams);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // layout2 is the scroll's single child, and the image box sets how far the page scrolls.
        scroll.addView(layout2, relativeParams);

        TextView textInfo = new TextView(context);
        PrefKeys.styleText(textInfo, R.id.infoText, resources, R.string.campaign_number_member5, R.color.colorCandyText);
        float textSize = resources.getDimensionPixelSize(R.dimen.giraffe4);
        // PX units because the dimen is already converted to pixels.
        textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        AppUtils.applyTextViewTypeface(textInfo);

        RelativeLayout.LayoutParams relativeParams124 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        float scaleOffset = scale * 18f;
        int additional = (int) scaleOffset;
        float topOffset = scale * 276f;
        int topMargin = (int) topOffset;
        // Design offsets of 18 and 276 are scaled and truncated. With scale 0.75, the side margins
        // are 13 px (13.5 truncated) and the top margin is 207 px.
        relativeParams124.setMargins(additional, topMargin, additional, 0);

        layout2.addView(textInfo, relativeParams124);

        LinearLayout layout3 = new LinearLayout(context);
        LinearLayout.LayoutParams linearParams = PrefKeys.createLinearParams(layout3,
                LinearLayout.VERTICAL,
                LinearLayout.VERTICAL,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        RelativeLayout.LayoutParams relativeParams2 = PrefKeys.createRelativeParams(layout3,
                linearParams,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The column sits at the bottom centre of the image area. The parent-bottom rule was
        // passed into createRelativeParams.
        relativeParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout2.addView(layout3, relativeParams2);

        Button buttonOne = new Button(context);
        buttonOne.setId(R.id.firstButton);
        buttonOne.setText(R.string.first5);
        int pixels3 = resources.getDimensionPixelSize(R.dimen.giraffe6);
        PrefKeys.styleButton(buttonOne, 0, pixels3, resources, R.color.candy_button_text);
        // Set after styleButton, so this drawable is the background that remains.
        buttonOne.setBackgroundResource(R.drawable.sbtn);
        float marginOne = scale * 30f;
        int marginOneAdd = (int) marginOne;
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.blue_giraffe1),
                resources.getDimensionPixelSize(R.dimen.ruby_screen2));

        // With scale 0.75 the space under the first button is 22 px (22.5 truncated).
        marginParams.setMargins(0, 0, 0, marginOneAdd);
        layout3.addView(buttonOne, marginParams);

        // container3 is passed even when it is null. The listener also receives the value 5.
        buttonOne.setOnClickListener(new NavClickListener(container3, 5));

        Button buttonTwo = new Button(context);
        buttonTwo.setId(R.id.secondButton);
        buttonTwo.setBackgroundResource(R.drawable.sbtn);
        buttonTwo.setText(R.string.first2);
        buttonTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.giraffe6));
        buttonTwo.setTextColor(resources.getColorStateList(R.color.candy_button_text));

        float marginTwo = scale * 200f;
        int marginTwoAdd = (int) marginTwo;
        ViewGroup.MarginLayoutParams marginParams2 = new LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.blue_giraffe1),
                resources.getDimensionPixelSize(R.dimen.ruby_screen2));
        // As the last child's bottom margin, this raises the whole column above the image's
        // bottom. With scale 0.75 that is 150 px.
        marginParams2.setMargins(0, 0, 0, marginTwoAdd);
        layout3.addView(buttonTwo, marginParams2);

        // The listener receives 7 and the activity, not the container.
        buttonTwo.setOnClickListener(new FinishClickListener(7, activity));

        // This runs during onCreateView, before this page's view is returned. It changes the
        // container's tabs, not this page. A null or other kind of fragment skips it.
        if (container3 instanceof PageContainerFragment) {
            ((PageContainerFragment) container3).updateSelection();
        }

        return layout1;
    }

    @Override
    public final void onResume() {
        // No further work is done on resume.
        super.onResume();
        if (getActivity() == null) {
            return;
        }
    }
}
