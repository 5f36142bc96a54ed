/*
 * Builds a guide page of a scrolling, scaled image with an info text laid over it and two buttons
 * at its bottom centre. Sizes and margins are design values multiplied by the inherited scale
 * field. The first button is bound to the fragment in R.id.guide_content and 6, and the second to
 * the activity and 8. Once its view is built, the page asks the container, if it is a
 * PageContainerFragment, to show the fourth tab as selected.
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

public class WelcomePageTwo extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an attached activity the fragment gets no view.
        if (getActivity() == null) {
            return null;
        }

        // Used only by the second button's listener.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }

        // If no fragment manager is available, no view is built.
        var fm = getFragmentManager();
        if (fm == null) {
            return null;
        }

        // Null when no fragment holds R.id.guide_content. The first button's listener then gets
        // null, and the selection update at the end is skipped.
        Fragment container3 = fm.findFragmentById(R.id.guide_content);

        Resources resources = getResources();

        RelativeLayout layout1 = new RelativeLayout(context);
        layout1.setBackgroundColor(resources.getColor(R.color.colorCandyWhite));

        // Fills the root so the image page can scroll vertically.
        ScrollView scroll = new ScrollView(context);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        layout1.addView(scroll, scrollParams);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.msv);
        // Under MATRIX the drawable is placed only by the matrix: at the origin, scaled by scale
        // in both directions.
        image.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, 0);
        matrix.postScale(scale, scale);
        image.setImageMatrix(matrix);
        // The box is 640 by 1094 design units times scale, rounded. Scale 1 gives exactly 640 by
        // 1094 px.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(Math.round(640 * scale), Math.round(1094 * scale));

        RelativeLayout layout2 = new RelativeLayout(context);
        layout2.addView(image, imageParams);

        RelativeLayout.LayoutParams marginParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll's single child. Its height follows the image box.
        scroll.addView(layout2, marginParams);

        TextView textInfo = new TextView(context);
        PrefKeys.styleText(textInfo, R.id.infoText, resources, R.string.campaign_number_member3, R.color.colorCandyText);
        float textSize = resources.getDimensionPixelSize(R.dimen.giraffe4);
        // PX units, since the dimen is already in pixels.
        textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        AppUtils.applyTextViewTypeface(textInfo);

        RelativeLayout.LayoutParams marginParams124 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        float scaleOffset = scale * 18f;
        int additional = (int) scaleOffset;
        float topOffset = scale * 276f;
        int topMargin = (int) topOffset;
        // With scale 1.5, the sides get 27 px and the top gets 414 px (truncated casts), pinning
        // the text over the image.
        marginParams124.setMargins(additional, topMargin, additional, 0);
        layout2.addView(textInfo, marginParams124);

        LinearLayout layout3 = new LinearLayout(context);
        LinearLayout.LayoutParams linearParams = PrefKeys.createLinearParams(layout3,
                LinearLayout.VERTICAL,
                LinearLayout.VERTICAL,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        RelativeLayout.LayoutParams paramse = PrefKeys.createRelativeParams(layout3,
                linearParams,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Together with the bottom rule passed to createRelativeParams, this places the button
        // column at the bottom centre of the image.
        paramse.addRule(RelativeLayout.CENTER_HORIZONTAL);

        layout2.addView(layout3, paramse);

        Button buttonOne = new Button(context);

        buttonOne.setId(R.id.firstButton);
        buttonOne.setText(R.string.first5);
        int pixels3 = resources.getDimensionPixelSize(R.dimen.giraffe6);
        PrefKeys.styleButton(buttonOne, 0, pixels3, resources, R.color.candy_button_text);
        // Overrides any background styleButton may have set.
        buttonOne.setBackgroundResource(R.drawable.sbtn);
        float marginOne = scale * 30f;
        int marginOneAdd = (int) marginOne;

        ViewGroup.MarginLayoutParams marginParams3 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.blue_giraffe1), resources.getDimensionPixelSize(R.dimen.ruby_screen2));
        // With scale 1.5 the first button has 45 px beneath it.
        marginParams3.setMargins(0, 0, 0, marginOneAdd);
        layout3.addView(buttonOne, marginParams3);
        // Receives the container as looked up, possibly null, and the value 6.
        buttonOne.setOnClickListener(new NavClickListener(container3, 6));

        Button buttonTwo = new Button(context);

        buttonTwo.setId(R.id.secondButton);

        buttonTwo.setBackgroundResource(R.drawable.sbtn);
        buttonTwo.setText(R.string.first2);
        buttonTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.giraffe6));
        buttonTwo.setTextColor(resources.getColorStateList(R.color.candy_button_text));

        float marginTwo = scale * 200f;
        int marginTwoAdd = (int) marginTwo;
        ViewGroup.MarginLayoutParams marginParams2 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.blue_giraffe1), resources.getDimensionPixelSize(R.dimen.ruby_screen2));
        // This bottom margin on the last button raises the column above the image's bottom edge:
        // 300 px at scale 1.5.
        marginParams2.setMargins(0, 0, 0, marginTwoAdd);
        layout3.addView(buttonTwo, marginParams2);
        // This listener gets the activity and 8, not the container.
        buttonTwo.setOnClickListener(new FinishClickListener(8, activity));

        // Runs while this page is still being created, so it only changes the container's tab bar.
        // It is skipped when the container is missing or of another type.
        if (container3 instanceof PageContainerFragment) {
            ((PageContainerFragment) container3).updateSelection();
        }

        return layout1;
    }

    @Override
    public final void onResume() {
        // No work beyond the superclass on resume.
        super.onResume();
        if (getActivity() == null) {
            return;
        }
    }
}
